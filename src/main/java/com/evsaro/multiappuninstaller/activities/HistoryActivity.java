/*
 * Shows the saved history of uninstalled apps as a vertical list with dividers, a subtitle count
 * and an empty-state message. The histories list is loaded once in onCreate and handed to the
 * adapter. The delete-all dialog clears both the stored history and this same list, then refreshes
 * the adapter and the count. onPause writes the list back through Utils.saveHistory, so whatever
 * the screen holds when it is left, including an emptied list, is what gets persisted.
 */
package com.evsaro.multiappuninstaller.activities;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evsaro.multiappuninstaller.R;
import com.evsaro.multiappuninstaller.adapters.HistoryAdapter;
import com.evsaro.multiappuninstaller.pojos.History;
import com.evsaro.multiappuninstaller.utilities.Utils;

import java.util.List;
import java.util.Locale;

public class HistoryActivity extends AppCompatActivity {
    //UI variables
    private TextView tvEmpty;
    //data
    private List<History> histories;
    private HistoryAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme must be set before setContentView so the inflated views pick it up; a stored
        // value of 0 selects AppTheme and any other value selects darkTheme.
        setTheme(Utils.getSelectedTheme(this)==0? R.style.AppTheme: R.style.darkTheme);
        setContentView(R.layout.activity_history);
        setSupportActionBar(findViewById(R.id.toolbar));
        tvEmpty = findViewById(R.id.tv_no_history);

        //getting the history of uninstalled apps
        histories = Utils.getHistory(this);
        // This has to run after tvEmpty is looked up, because setHistoryAppCount toggles its
        // visibility.
        setHistoryAppCount();
        if (getSupportActionBar()!=null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        //prepping recyclerview
        RecyclerView rvHistory = findViewById(R.id.rv_history);
        // The adapter gets the same histories reference that the delete dialog later clears and
        // that onPause saves.
        adapter = new HistoryAdapter(histories,this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rvHistory.addItemDecoration(new DividerItemDecoration(this,DividerItemDecoration.VERTICAL));
        rvHistory.setLayoutManager(manager);
        rvHistory.setAdapter(adapter);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.unintsall_menu,menu);
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId()==R.id.action_delete_all){
            dispDelHistoryDialog();
        }
        if (item.getItemId()==android.R.id.home){
            onBackPressed();
        }
        return false;
    }

    private void dispDelHistoryDialog(){
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View view = LayoutInflater.from(this).inflate(R.layout.remove_history_confirm_dilalog,null,false);
        dialog.setView(view);

        Button btnConfirmDelete = view.findViewById(R.id.btn_confirm_delete);
        Button btnCancelDelete = view.findViewById(R.id.btn_cancel_delete);

        btnConfirmDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the persisted history first, then empties the in-memory list in place and
                // notifies the adapter, so both agree; the recount then shows "0 apps" and reveals
                // the empty text.
                Utils.clearHistoryList(HistoryActivity.this);
                histories.clear();
                adapter.notifyDataSetChanged();
                setHistoryAppCount();
                dialog.dismiss();
            }
        });
        btnCancelDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves on every pause, so after a delete-all the empty list is what gets written.
        Utils.saveHistory(this,histories);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed so the slide animation applies to this screen closing.
        overridePendingTransition(R.anim.slide_left_enter, R.anim.slide_left_exit);
    }


    public void setHistoryAppCount() {
        // The same count drives both outputs, e.g. 3 entries give the subtitle "3 apps" and hide
        // tvEmpty; the text is visible only at 0.
        int count = histories.size();
        if (getSupportActionBar()!=null)
            getSupportActionBar().setSubtitle(String.format(Locale.getDefault(), "%d apps", count));
        tvEmpty.setVisibility(count==0?View.VISIBLE:View.GONE);
    }

}
