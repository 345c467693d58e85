/*
 * Shows a list of label/info Detail pairs in a RecyclerView, one app_details_item row per entry,
 * read directly from the list given to the constructor. Binding fills the two text views and
 * attaches a long-press handler that copies the row as "label: info" to the system clipboard and
 * confirms with a toast. The list is held by reference, so changes made to it elsewhere appear
 * only after the adapter is notified.
 */
package com.evsaro.multiappuninstaller.adapters;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evsaro.multiappuninstaller.R;
import com.evsaro.multiappuninstaller.pojos.Detail;

import java.util.List;

public class AppDetailsAdapter extends RecyclerView.Adapter<AppDetailsAdapter.ViewHolder> {

    /**
     * Held by reference; its size drives getItemCount and its order is the row order.
     */
    private List<Detail> details;

    public AppDetailsAdapter(List<Detail> details){
        this.details = details;
    }
    @NonNull
    @Override
    public AppDetailsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.app_details_item,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final AppDetailsAdapter.ViewHolder holder, final int position) {
        Detail det = details.get(position);

        holder.label.setText(det.getLabel());
        holder.info.setText(det.getInfo());

        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // long press copies "label: info" to the clipboard
        holder.root.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // The position is read when the press happens, not when the row was bound, so the
                // copied entry matches the row even after items have shifted.
                copy(holder.getAdapterPosition(),view.getContext());
                // Returning true consumes the long press, so the short click handler does not also
                // fire.
                return true;
            }
        });

    }

    @Override
    public int getItemCount() {
        return details.size();
    }

    /**
     * Looks up the two text views and the root layout once per inflated row, so each bind only
     * sets values.
     */
    class ViewHolder extends RecyclerView.ViewHolder{

        TextView label,info;
        LinearLayout root;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.tv_details_label);
            info = itemView.findViewById(R.id.tv_details_info);
            root = itemView.findViewById(R.id.rv_detail_item_root);
        }
    }

    /**
     * Example: a Detail with label "apk size" and info "3.50 MB" is copied as "apk size: 3.50 MB";
     * "copy" is only the clip's description label.
     */
    private void copy(int position, Context context){
        ClipboardManager clipboard = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
        Detail det = details.get(position);
        ClipData data = ClipData.newPlainText("copy",det.getLabel().concat(": ").concat(det.getInfo()));
        clipboard.setPrimaryClip(data);
        Toast.makeText(context,"copied to clipboard",Toast.LENGTH_SHORT).show();
    }
}
