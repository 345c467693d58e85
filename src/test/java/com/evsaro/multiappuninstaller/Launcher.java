/*
 * Installs the sample apps and starts the app as a test, then prints the action bar title and
 * subtitle, the selected count, and each visible row's name, install date and size, so the screen
 * can be looked at by hand; it asserts nothing.
 */
package com.evsaro.multiappuninstaller;

import android.app.Activity;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.evsaro.multiappuninstaller.FakeApps.text;

/**
 * Starts the app in Robolectric with a few apps installed and prints what the main screen shows.
 * Not part of the test run: mvn -q test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() throws Exception {
        FakeApps.installSample();
        Activity activity = FakeApps.launch();
        ActionBar bar = ((AppCompatActivity) activity).getSupportActionBar();
        System.out.println("title:    " + bar.getTitle());
        System.out.println("subtitle: " + bar.getSubtitle());
        // tv_app_total sits outside the list, so it is found from the decor view; it holds the
        // selected-app count.
        System.out.println("selected: " + text(activity.getWindow().getDecorView(), R.id.tv_app_total));
        RecyclerView apps = activity.findViewById(R.id.rv_apps);
        for (int i = 0; i < apps.getChildCount(); i++) {
            View row = apps.getChildAt(i);
            System.out.println("  " + text(row, R.id.tv_app_name) + " | " + text(row, R.id.tv_app_install_date)
                    + " | " + text(row, R.id.tv_app_size));
        }
    }
}
