/*
 * Binds uninstall history entries to rows that show name, package and date. Tapping a row opens
 * that package's store page through Utils. The remove button takes the entry out of storage, out
 * of the shared list and out of the view, in that order, and then has the activity recount.
 */
package com.evsaro.multiappuninstaller.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsaro.multiappuninstaller.R;
import com.evsaro.multiappuninstaller.activities.HistoryActivity;
import com.evsaro.multiappuninstaller.pojos.History;
import com.evsaro.multiappuninstaller.utilities.Utils;

import java.text.DateFormat;
import java.util.List;

/**
 * Lists uninstall history entries. Holds HistoryActivity's own list, so a removed entry is also
 * gone from the list that the activity saves on pause.
 */
public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.ViewHolder> {

    private List<History> histories;
    /**
     * Must be a HistoryActivity: a removal updates its subtitle and empty label.
     */
    private Context context;

    public HistoryAdapter(List<History> histories, Context context) {
        this.histories = histories;
        this.context = context;
    }

    @NonNull
    @Override
    public HistoryAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_history_item,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final HistoryAdapter.ViewHolder holder, int position) {
        History history = histories.get(position);

        holder.tvAppName.setText(history.getAppName());
        holder.tvPackageName.setText(history.getPackageName());
        // Formats the uninstall date in the default locale's date-and-time style.
        holder.tvDate.setText(DateFormat.getDateTimeInstance().format(history.getUninstallDate()));

        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read when the click happens, not captured at bind time, because
                // earlier removals shift this row without rebinding it.
                Utils.openInPlayStore(context,histories.get(holder.getAdapterPosition()).getPackageName());
            }
        });
        holder.btnRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos = holder.getAdapterPosition();
                // The stored entry is found by its uninstall date before the list entry at pos is
                // dropped, since pos only indexes the list as it was before removal.
                Utils.removeItemFromHistory(context,histories.get(pos).getUninstallDate());
                histories.remove(pos);
                // Only the removed row is announced, so the rows after it move up without being
                // rebound; that is why both listeners read getAdapterPosition.
                notifyItemRemoved(pos);
                ((HistoryActivity)context).setHistoryAppCount();
            }
        });
    }

    @Override
    public int getItemCount() {
        return histories.size();
    }

    /**
     * Looks up each row's views once, when the row is inflated, so binding does not search the
     * layout again.
     */
    class ViewHolder extends RecyclerView.ViewHolder{

        TextView tvAppName,tvPackageName,tvDate;
        Button btnRemove;
        LinearLayout root;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.rv_history_item_root);
            tvAppName = itemView.findViewById(R.id.tv_history_app_name);
            tvPackageName = itemView.findViewById(R.id.tv_history_package_name);
            tvDate = itemView.findViewById(R.id.tv_history_date);
            btnRemove = itemView.findViewById(R.id.btn_remove);
        }
    }
}
