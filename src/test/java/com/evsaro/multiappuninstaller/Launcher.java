package com.evsaro.multiappuninstaller;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in Robolectric with a few apps installed and prints what the main screen shows.
 * Not part of the test run: mvn -q test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() throws Exception {
        long now = System.currentTimeMillis();
        FakeApps.install("com.example.notes", "Notes", now - 3 * 86400000L, 3 * FakeApps.MB / 2, false);
        FakeApps.install("com.example.camera", "Camera Plus", now - 86400000L, 12 * FakeApps.MB, false);
        FakeApps.install("com.example.weather", "Weather", now, 700 * 1024, false);
        FakeApps.install("com.android.settings", "Settings", now, 30 * FakeApps.MB, true);

        Activity activity = FakeApps.launch();
        android.support.v7.app.ActionBar bar = ((AppCompatActivity) activity).getSupportActionBar();
        System.out.println("title:    " + bar.getTitle());
        System.out.println("subtitle: " + bar.getSubtitle());
        System.out.println("selected: " + ((TextView) activity.findViewById(R.id.tv_app_total)).getText());
        RecyclerView apps = activity.findViewById(R.id.rv_apps);
        for (int i = 0; i < apps.getChildCount(); i++) {
            View row = apps.getChildAt(i);
            System.out.println("  " + text(row, R.id.tv_app_name) + " | " + text(row, R.id.tv_app_install_date)
                    + " | " + text(row, R.id.tv_app_size));
        }
    }

    private static CharSequence text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText();
    }
}
