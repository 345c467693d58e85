/*
 * Lists installed apps as grid cells or vertical rows, chosen by the list mode passed in, and
 * shows each AppMeta's icon, name, install date and APK size. A tap flips that item's selected
 * flag in the shared list, repaints its background and asks the hosting MainActivity to refresh
 * its selected count. A long press opens AppDetailsActivity for the package. Selection lives in
 * the AppMeta objects, not in the views, so recycled rows show the right state on every bind. The
 * context is cast to MainActivity on tap and to Activity on long press, so it must be an activity
 * of that type.
 */
package com.evsaro.multiappuninstaller.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsaro.multiappuninstaller.R;
import com.evsaro.multiappuninstaller.activities.AppDetailsActivity;
import com.evsaro.multiappuninstaller.activities.MainActivity;
import com.evsaro.multiappuninstaller.pojos.AppMeta;
import com.evsaro.multiappuninstaller.utilities.Utils;

import java.text.DateFormat;
import java.util.List;

public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.ViewHolder>{

    private List<AppMeta> appMetaList;
    private Context context;
    /**
     * 0 picks the grid layout and any other value picks the vertical list; it is read only when
     * rows are created, so switching mode needs a new adapter.
     */
    private int list_mode;

    public AppListAdapter(List<AppMeta> appMetaList, Context context, int list_mode) {
        this.appMetaList = appMetaList;
        this.context = context;
        this.list_mode = list_mode;
    }

    @NonNull
    @Override
    public AppListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = null;
        // list mode 0 is the grid layout, anything else the vertical list
        if(list_mode==0)
            view = inflater.inflate(R.layout.rv_app_grid_item,parent,false);
        else
            view = inflater.inflate(R.layout.rv_app_vertical_item,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final AppListAdapter.ViewHolder holder, int position) {
        AppMeta appMeta = appMetaList.get(position);

        holder.ivAppIcon.setImageDrawable(appMeta.getAppIcon());
        holder.tvAppName.setText(appMeta.getAppName());
        // The install time is in milliseconds and is formatted as a date only, in the default
        // locale's style.
        holder.tvAppInstallDate.setText(DateFormat.getDateInstance().format(appMeta.getFirstInstallTime()));
        holder.tvAppSize.setText(Utils.bytesToMb(appMeta.getApkSize()));
        // The background is set in both cases because a recycled view may still carry the
        // highlight of the item it showed before.
        holder.llRoot.setBackgroundColor(appMeta.isSelected()?Color.parseColor("#F05361"):Color.TRANSPARENT);

        holder.llRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.itemRoot.startAnimation(AnimationUtils.loadAnimation(view.getContext(),R.anim.down_from_top));
                // The flag is read and flipped on the model at the tap-time position, so the next
                // bind repaints the same state, and the activity is then told to recount the
                // selection.
                boolean isItemSelected = !appMetaList.get(holder.getAdapterPosition()).isSelected();
                appMetaList.get(holder.getAdapterPosition()).setSelected(isItemSelected);
                holder.llRoot.setBackgroundColor(isItemSelected?Color.parseColor("#F05361"):Color.TRANSPARENT);
                ((MainActivity)context).setSelectedAppCount();
            }
        });
        holder.llRoot.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // The position is read at press time, so the details screen opens for the row that
                // was actually pressed even if the list changed after binding.
                int pos = holder.getAdapterPosition();
                String packageName = appMetaList.get(pos).getAppPackageName();
                Intent intent  = new Intent(context, AppDetailsActivity.class);
                // The details screen gets the package under the "package_name" extra key.
                intent.putExtra("package_name",packageName);
                context.startActivity(intent);
                ((Activity)context).overridePendingTransition(R.anim.fade_enter,R.anim.fade_exit);
                // Returning true consumes the long press, so the tap toggle does not also run.
                return true;
            }
        });

    }

    @Override
    public int getItemCount() {
        return appMetaList.size();
    }

    /**
     * itemRoot is the view that plays the tap animation; llRoot carries the background colour and
     * both listeners.
     */
    class ViewHolder extends RecyclerView.ViewHolder{

        ImageView ivAppIcon;
        TextView tvAppName,tvAppInstallDate,tvAppSize;
        LinearLayout llRoot,itemRoot;

        ViewHolder(View itemView){
            super(itemView);
            itemRoot = itemView.findViewById(R.id.app_item_root_view);
            llRoot = itemView.findViewById(R.id.rv_item_root);
            ivAppIcon = itemView.findViewById(R.id.iv_app_icon);
            tvAppName = itemView.findViewById(R.id.tv_app_name);
            tvAppInstallDate = itemView.findViewById(R.id.tv_app_install_date);
            tvAppSize = itemView.findViewById(R.id.tv_app_size);
        }
    }
}
