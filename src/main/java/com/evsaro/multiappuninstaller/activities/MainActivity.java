/*
 * Lists the user's installed apps in either a three-column grid or a single-column list, and lets
 * the user filter them by name, select or deselect all, pick a sort order, switch theme or layout,
 * and start a batch uninstall. The data is reloaded in onStart each time the screen becomes
 * visible, so returning from the uninstall or history screens refreshes it. userInstalledApps
 * carries each app's selected flag, which the count, the select-all toggle and the uninstall
 * launch all read. Search fills a separate filteredList and swaps in an adapter over it, leaving
 * userInstalledApps untouched. Theme and layout choices are stored through Utils and take effect
 * by restarting the activity.
 */
package com.evsaro.multiappuninstaller.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.evsaro.multiappuninstaller.R;
import com.evsaro.multiappuninstaller.adapters.AppListAdapter;
import com.evsaro.multiappuninstaller.constants.Const;
import com.evsaro.multiappuninstaller.pojos.AppMeta;
import com.evsaro.multiappuninstaller.utilities.PrefUtils;
import com.evsaro.multiappuninstaller.utilities.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import spencerstudios.com.jetdblib.JetDB;

public class MainActivity extends AppCompatActivity implements SearchView.OnQueryTextListener{
    //data
    private List<AppMeta> userInstalledApps;
    /**
     * Created fresh in onStart and refilled from userInstalledApps on every query change.
     */
    private List<AppMeta> filteredList;
    private AppListAdapter adapter;
    /**
     * Read in onStart; 0 means a three-column grid and any other value a single column.
     */
    private int list_type;

    //UI variables
    private SearchView searchView;
    private TextView tvAppQty;
    /**
     * Assigned in onStart rather than onCreate, together with the adapter it displays.
     */
    private RecyclerView recyclerViewApps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(Utils.getSelectedTheme(this)==0?R.style.AppTheme:R.style.darkTheme);
        setContentView(R.layout.activity_main);
        setSupportActionBar(findViewById(R.id.toolbar));

        //show the hint dialog
        if (!JetDB.getBoolean(MainActivity.this,"dont_show_hint_dialog",false)) {
            dispHintDialog();
        }

        //getting context strong references and direct views
        tvAppQty = findViewById(R.id.tv_app_total);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main,menu);
        //enable search from anywhere functionality
        searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setQueryHint("search apps...");
        searchView.setOnQueryTextListener(this);

        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each id is checked separately; opening history slides in, while theme and layout swaps
        // restart this screen. The method returns true for every item.
        if (item.getItemId() == R.id.action_more){
            startActivity(new Intent(this, HistoryActivity.class));
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
        if (item.getItemId()==R.id.action_theme){
            swapTheme();
        }
        if (item.getItemId()==R.id.action_list_type){
            swapListType();
        }
        return true;
    }
    //for searchview use
    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submission to the SearchView's default handling; filtering
        // already happens on every text change.
        return false;
    }
    //for realtime changes to searchView. This changes the adapter's data source
    // without interfering with our main list...
    @Override
    public boolean onQueryTextChange(String query) {
        // The match is a case-insensitive substring test on the app name, e.g. "ma" matches
        // "Google Maps". An empty query matches every app, so the full list returns.
        filteredList.clear();
        for (int i=0; i<userInstalledApps.size(); i++)
            if (userInstalledApps.get(i).getAppName().toLowerCase().contains(query.toLowerCase()))
                filteredList.add(userInstalledApps.get(i));

        //and change the adapter so it's ready real quick
        adapter = new AppListAdapter(filteredList,this,list_type);
        recyclerViewApps.setAdapter(adapter);
        return true;
    }
    //general click reactions in this activity-----------------------------------------------------
    public void actionClick(View view){
        // Dispatches on the clicked view's id; ids not listed here are ignored.
        switch (view.getId()){
            case R.id.btn_uninstall:
                getAllSelectedApps();
                break;
            case R.id.iv_select_all:
                selectDeselectAll();
                break;
            case R.id.iv_sort:
                searchView.setIconified(true); //to get rid of keyboard
                initSortDialog();
                break;
        }
    }
    /**
     * First pass only decides whether anything is selected so the toast can be shown instead. The
     * second pass collects package names in list order, and that order becomes the uninstall order
     * on the next screen.
     */
    private void getAllSelectedApps(){
        List<String> app_list;
        //let's first see if any have been selected
        boolean selected = false;
        for (int i=0; i<userInstalledApps.size(); i++){
            if (userInstalledApps.get(i).isSelected()) {
                selected = true;
                break;
            }
        }
        if (selected) {
            app_list = new ArrayList<>();
            for (int i = 0; i < userInstalledApps.size(); i++) {
                if (userInstalledApps.get(i).isSelected()) {
                    app_list.add(userInstalledApps.get(i).getAppPackageName());
                }
            }
            //pop the new activity and do your business....
            Intent start = new Intent(this, UninstallAppsActivity.class);
            // The "app_list" key must match what UninstallAppsActivity reads; the cast holds
            // because the list is created as an ArrayList just above.
            start.putStringArrayListExtra("app_list", (ArrayList<String>) app_list);
            startActivity(start);
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

        } else Toast.makeText(this,"no apps selected",Toast.LENGTH_SHORT).show();
    }
    /**
     * Counts selections across the full app list, not the filtered one, e.g. 40 apps with 3 ticked
     * show "3" and the subtitle "40 total apps".
     */
    public void setSelectedAppCount(){
        int total = userInstalledApps.size();
        int count = 0;
        for (int i=0; i<total; i++)
            if (userInstalledApps.get(i).isSelected())
                count++;
        tvAppQty.setText(String.format(Locale.getDefault(),"%d",count));
        if (getSupportActionBar()!=null)
            getSupportActionBar().setSubtitle(String.format(Locale.getDefault(), "%d total apps", total));
    }
    /**
     * Toggles as a group: if at least one app is selected, every app is deselected, and only when
     * none is selected does every app become selected. For example, 1 of 10 selected gives 0 of 10
     * selected.
     */
    private void selectDeselectAll(){
        boolean alreadySelected = false;
        int app_qty = userInstalledApps.size();
        //check if any entry has already been selected
        for (int i=0; i<app_qty; i++){
            if (userInstalledApps.get(i).isSelected()) {
                alreadySelected = true;
                break;
            }
        }
        //choose the opposite
        for (int i=0; i< userInstalledApps.size(); i++){
            userInstalledApps.get(i).setSelected(!alreadySelected);
        }
        // Notifies whichever adapter is currently set, then refreshes the count.
        adapter.notifyDataSetChanged();
        setSelectedAppCount();
    }
    @Override
    protected void onStart() {
        super.onStart();
        //prep the adapter with the data
        list_type = Utils.getListType(this);
        // Replaces the list with a fresh result from Utils.getInstalledApps every time the
        // activity starts.
        userInstalledApps = Utils.getInstalledApps(this);
        filteredList = new ArrayList<>();
        recyclerViewApps = findViewById(R.id.rv_apps);
        adapter = new AppListAdapter(userInstalledApps, this, list_type);
        // A list_type of 0 gives 3 columns; any other value gives 1 column, i.e. a plain list.
        GridLayoutManager manager = new GridLayoutManager(this, list_type == 0 ? 3 : 1);
        recyclerViewApps.setLayoutManager(manager);
        recyclerViewApps.setAdapter(adapter);
        setSelectedAppCount();
    }
    //handles the sorting of the app list----------------------------------------------------------
    private void initSortDialog(){
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View view = LayoutInflater.from(this).inflate(R.layout.sort_dialog,null,false);
        final RadioButton rbSortName = view.findViewById(R.id.rb_name);
        final RadioButton rbSortDate = view.findViewById(R.id.rb_date);
        final RadioButton rbSortNameDescending = view.findViewById(R.id.rb_name_descending);
        final RadioButton rbSortDateOldest = view.findViewById(R.id.rb_date_oldest);
        final RadioButton rbSortSizeAscending = view.findViewById(R.id.rb_size_ascending);
        final RadioButton rbSortSizeDescending = view.findViewById(R.id.rb_size_descending);
        Button btnCancel = view.findViewById(R.id.btn_cancel);
        Button btnApply = view.findViewById(R.id.btn_apply);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button's code must match the switch that pre-checks the radio buttons
                // below. If no button is checked, the code falls through to size descending.
                int sort_type;
                if (rbSortName.isChecked()){
                    sort_type = Const.SORT_BY_NAME;
                } else if (rbSortNameDescending.isChecked()) {
                    sort_type = Const.SORT_BY_NAME_DESCENDING;
                } else if (rbSortDate.isChecked()){
                    sort_type = Const.SORT_BY_DATE;
                } else if (rbSortDateOldest.isChecked()){
                    sort_type = Const.SORT_BY_DATE_OLDEST;
                } else if (rbSortSizeAscending.isChecked()){
                    sort_type = Const.SORT_BY_SIZE_ASCENDING;
                } else sort_type = Const.SORT_BY_SIZE_DESCENDING;
                PrefUtils.setSortType(MainActivity.this,sort_type);
                searchView.setIconified(true); // get rid of the keyboard
                //refresh the list after applying the type of sort selected...
                //...simple...
                userInstalledApps = Utils.getInstalledApps(MainActivity.this);
                adapter = new AppListAdapter(userInstalledApps,MainActivity.this,list_type);
                recyclerViewApps.setAdapter(adapter);
                setSelectedAppCount();
                dialog.dismiss();
            }
        });

        //setting the current choice from the start
        switch (PrefUtils.getSortType(this)){
            case Const.SORT_BY_NAME:
                rbSortName.setChecked(true);
                break;
            case Const.SORT_BY_DATE:
                rbSortDate.setChecked(true);
                break;
            case Const.SORT_BY_NAME_DESCENDING:
                rbSortNameDescending.setChecked(true);
                break;
            case Const.SORT_BY_DATE_OLDEST:
                rbSortDateOldest.setChecked(true);
                break;
            case Const.SORT_BY_SIZE_ASCENDING:
                rbSortSizeAscending.setChecked(true);
                break;
            case Const.SORT_BY_SIZE_DESCENDING:
                rbSortSizeDescending.setChecked(true);
                break;
        }
        dialog.setView(view);
        dialog.show();
    }
    //handles functionality for the switching between themes---------------------------------------
    private void swapTheme(){
        // Flips the stored theme between 0 and 1. A restart is needed because the theme is applied
        // only in onCreate, before the layout is inflated.
        Utils.setTheme(this,Utils.getSelectedTheme(this)==0?1:0);
        restartActivity();
    }
    private void swapListType(){
        // Flips the stored list type between 0 and 1, then restarts so onStart rebuilds the layout
        // manager with the new column count.
        Utils.setListType(this,Utils.getListType(this)==0?1:0);
        restartActivity();
    }
    private void restartActivity(){
        // Starts a new instance before finishing this one, and replaces the default transition
        // with a fade.
        startActivity(new Intent(getApplicationContext(),MainActivity.class));
        finish();
        overridePendingTransition(R.anim.fade_enter,R.anim.fade_exit);
    }
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Each title names the mode the item switches to, e.g. list type 0 (grid) shows "list
        // view" and theme 0 shows "dark theme".
        menu.findItem(R.id.action_list_type).setTitle(Utils.getListType(this)==0? "list view":"grid view");
        menu.findItem(R.id.action_theme).setTitle(Utils.getSelectedTheme(this)==0? "dark theme":"light theme");
        menu.findItem(R.id.action_list_type).setIcon(Utils.getListType(this)==0?
                R.drawable.baseline_list_black_24: R.drawable.baseline_apps_black_24);
        return super.onPrepareOptionsMenu(menu);
    }
    //handles the hint dialog that directs the user to the history----------------------------------
    private void dispHintDialog(){
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View view = LayoutInflater.from(this).inflate(R.layout.dont_show_checkbox,null,false);
        dialog.setView(view);

        Button btnHintOkay = view.findViewById(R.id.btn_hint_okay);
        final AppCompatCheckBox cbDontShow = view.findViewById(R.id.dont_show_again_check);

        btnHintOkay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the checkbox state whenever Okay is pressed, so confirming with it
                // unticked keeps the hint on future launches.
                JetDB.putBoolean(getApplicationContext(),cbDontShow.isChecked(),"dont_show_hint_dialog");
                dialog.dismiss();
            }
        });
        dialog.show();
    }

}
