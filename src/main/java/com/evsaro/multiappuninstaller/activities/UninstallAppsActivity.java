/*
 * Uninstalls the packages passed in the "app_list" extra, one at a time. Each step opens the
 * system uninstall prompt with startActivityForResult, and onActivityResult advances
 * app_list_index_tracker and requests the next package, so only one prompt is open at a time.
 * currentPackageName and currentAppName carry the current package from its request to its result,
 * where a successful uninstall is counted and recorded in history. After the last result and a
 * short delay, a summary, a check animation and a home button appear, and only then does back
 * close the screen.
 */
package com.evsaro.multiappuninstaller.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cdflynn.android.library.checkview.CheckView;

import com.evsaro.multiappuninstaller.R;
import com.evsaro.multiappuninstaller.pojos.History;
import com.evsaro.multiappuninstaller.utilities.Utils;

import java.util.ArrayList;
import java.util.Locale;

public class UninstallAppsActivity extends AppCompatActivity {
    /**
     * Lets onActivityResult tell the uninstall results apart from any other result delivered to
     * this activity.
     */
    private static final int UNINSTALL_REQ_CODE = 123;
    //data
    private ArrayList<String> apps;
    /**
     * Counts only RESULT_OK results; it is the number shown in the final summary.
     */
    private int qty_successful_uninstalls = 0;

    //UI variables
    private TextView tvApps;
    private ImageView btnHome;
    private CheckView checkView;


    //setting a sort of counter as well as being a variable to handle back presses
    // if the activity's backpress is pressed BEFORE all or most of the apps have been uninstalled,
    // then its just a normal back press, else it simply does not perform the back press...
    private int app_list_index_tracker = 0;
    private boolean backPressEnabled = false;

    private String currentPackageName;
    private String currentAppName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(Utils.getSelectedTheme(this)==0? R.style.AppTheme: R.style.darkTheme);
        requestWindowFeature(Window.FEATURE_NO_TITLE); //to hide title bar
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);//to hide status bar
        setContentView(R.layout.activity_uninstall_apps);
        setSupportActionBar(findViewById(R.id.toolbar));
        if (getSupportActionBar()!=null) getSupportActionBar().hide();//...I want a full screen)

        checkView = findViewById(R.id.check_view);
        // MainActivity starts this screen only with at least one package, and the first one is
        // requested immediately below.
        apps = getIntent().getStringArrayListExtra("app_list");
        tvApps = findViewById(R.id.tv_apps);
        btnHome = findViewById(R.id.btn_home);
        btnHome.setVisibility(View.GONE);
        btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //commence operation
        uninstallAllAppsFromList(apps.get(app_list_index_tracker));

    }
    /**
     * Looks up the app's label before launching the prompt, so the name is still available for
     * history once the app is gone. If the lookup fails, the exception is printed and the
     * uninstall is still requested.
     */
    private void uninstallAllAppsFromList(String packageName){
        PackageManager packageManager = getApplicationContext().getPackageManager();
        try{
            currentPackageName = packageName;
            currentAppName = (String) packageManager.getApplicationLabel(packageManager
                    .getApplicationInfo(packageName,PackageManager.GET_META_DATA));
        } catch (PackageManager.NameNotFoundException e){
            e.printStackTrace();
        }
        //start intent to uninstall app
        Intent i = new Intent(Intent.ACTION_UNINSTALL_PACKAGE);
        // The "package:" URI names the target. EXTRA_RETURN_RESULT asks the system to report an
        // outcome, which onActivityResult uses to count successes.
        i.setData(Uri.parse("package:"+packageName));
        i.putExtra(Intent.EXTRA_RETURN_RESULT,true);
        startActivityForResult(i,UNINSTALL_REQ_CODE);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == UNINSTALL_REQ_CODE){
            // RESULT_OK is counted whether or not a history entry is written. RESULT_FIRST_USER
            // shows a failure toast, and any other code, such as a cancel, just moves on to the
            // next package.
            if (resultCode == RESULT_OK){
                try{
                    if (!currentAppName.isEmpty()) { //the app name may be missing if its lookup failed
                        commitToHistory();
                    }
                }catch (NullPointerException e){
                    e.printStackTrace();
                }
                qty_successful_uninstalls++;
            } else if (resultCode == RESULT_FIRST_USER){
                Toast.makeText(getApplicationContext(),"failed to uninstall :(",Toast.LENGTH_SHORT).show();
            }
            // For 3 packages, results at indices 0 and 1 advance to the next package, and the
            // result at index 2, which equals size-1, starts the ending sequence.
            if (app_list_index_tracker<apps.size()-1){
                app_list_index_tracker++;
                uninstallAllAppsFromList(apps.get(app_list_index_tracker));
            } else //prep the ending sequence of the activity
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tvApps.setText(String.format(Locale.getDefault(),
                                "%d app(s)\nuninstalled", qty_successful_uninstalls));
                        checkView.check();
                        backPressEnabled = true;
                        btnHome.setVisibility(View.VISIBLE);
                    }
                },750);
        }
    }
    @Override
    public void onBackPressed() {
        // Until the ending sequence runs, a back press does nothing at all, because super is never
        // called.
        if (backPressEnabled)
            finish();
    }
    private void commitToHistory(){
        // Writes a history entry only when both the package and its label are known, stamped with
        // the current time in milliseconds.
        if (currentPackageName!=null&&currentAppName!=null)
            Utils.addAppToHistory(this, new History(currentPackageName,currentAppName,
                    System.currentTimeMillis()));
    }
}
