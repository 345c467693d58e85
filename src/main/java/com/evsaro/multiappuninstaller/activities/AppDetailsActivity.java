/*
 * Builds the details screen for one package. The package name from the starting intent goes to
 * AppDetails, which supplies both the rows for the list and the launch action. The toolbar title
 * comes from the package manager.
 */
package com.evsaro.multiappuninstaller.activities;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evsaro.multiappuninstaller.R;
import com.evsaro.multiappuninstaller.adapters.AppDetailsAdapter;
import com.evsaro.multiappuninstaller.utilities.AppDetails;
import com.evsaro.multiappuninstaller.utilities.Utils;

/**
 * Shows the details rows of the app named by the "package_name" extra, and opens that app.
 */
public class AppDetailsActivity extends AppCompatActivity {

    private AppDetails appDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setTheme runs before setContentView so the inflated layout picks up the chosen theme; 0
        // gives the light theme and any other value the dark one.
        setTheme(Utils.getSelectedTheme(this)==0? R.style.AppTheme: R.style.darkTheme);
        setContentView(R.layout.activity_app_details);
        setSupportActionBar(findViewById(R.id.toolbar));

        String packageName = getIntent().getStringExtra("package_name");
        // Kept in a field because the open button's listener below launches through this same
        // instance.
        appDetails = new AppDetails(this, packageName);
        // The toolbar names the app; a package that is gone is named by its package name.
        PackageManager packageManager = getPackageManager();
        try {
            setTitle(packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName,0)));
        } catch (PackageManager.NameNotFoundException e){
            setTitle(packageName);
        }

        RecyclerView rvDetails = findViewById(R.id.rv_details);
        rvDetails.setLayoutManager(new LinearLayoutManager(this));
        rvDetails.setAdapter(new AppDetailsAdapter(appDetails.getMeta()));

        findViewById(R.id.btn_open_app).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                appDetails.launchApp(AppDetailsActivity.this);
            }
        });
    }
}
