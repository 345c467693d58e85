/*
 * install writes a sized file in the cache directory and registers a PackageInfo that points at
 * it, so size readings see that file's length. launch resolves the manifest's launcher and builds
 * it through Robolectric's lifecycle. rows, names, row and text then read what the main list
 * shows. The tests install apps before calling launch.
 */
package com.evsaro.multiappuninstaller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Has Robolectric's package manager hold apps as a phone does (a label, a first-install time and
 * an APK file of a given size, user-installed or system), starts the app, and reads its list.
 */
public class FakeApps {

    public static final long MB = 1024 * 1024;
    /** First-install times of the sample apps: Camera is the oldest, Notes the newest. */
    public static final long CAMERA_TIME = 1700000000000L, WEATHER_TIME = CAMERA_TIME + 86400000L,
            NOTES_TIME = CAMERA_TIME + 2 * 86400000L;

    /**
     * Three user apps whose six sort orders all differ (by size: Notes, Camera, Weather), and one
     * system app.
     */
    public static void installSample() throws IOException {
        install("com.example.camera", "Camera", CAMERA_TIME, 12 * MB, false);
        // 3 * MB / 2 is 1572864 bytes, which the main screen shows as 1.50 MB.
        install("com.example.notes", "Notes", NOTES_TIME, 3 * MB / 2, false);
        install("com.example.weather", "Weather", WEATHER_TIME, 20 * MB, false);
        // Settings is flagged FLAG_SYSTEM, so the tests expect it to be left out of the user-app
        // rows and count.
        install("com.android.settings", "Settings", NOTES_TIME, 30 * MB, true);
    }

    public static PackageInfo install(String packageName, String label, long firstInstallTime,
                                      long apkBytes, boolean system) throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        File apk = new File(context.getCacheDir(), packageName + ".apk");
        // setLength gives the file exactly apkBytes without writing any data; try-with-resources
        // closes it before the package is registered.
        try (RandomAccessFile file = new RandomAccessFile(apk, "rw")) {
            file.setLength(apkBytes);
        }
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // lastUpdateTime starts out equal to the install time; a caller may change the returned
        // object and install it again, as the details test does.
        info.firstInstallTime = info.lastUpdateTime = firstInstallTime;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.sourceDir = info.applicationInfo.publicSourceDir = apk.getPath();
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        shadowOf(context.getPackageManager()).installPackage(info);
        return info;
    }

    /** Starts the launcher activity that the manifest names, as Android starts the app. */
    public static Activity launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        // Looks up the app's own package, so the launcher named in the real manifest is started.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> activity =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs the activity through create, start and resume and makes it visible, so the
        // list rows exist when they are read.
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    /** The rows that the main screen shows, in order, but the one of this app itself. */
    public static List<View> rows(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.rv_apps);
        List<View> rows = new ArrayList<>();
        // Reads only the children the RecyclerView has laid out, which are the rows on screen.
        for (int i = 0; i < list.getChildCount(); i++)
            if (!text(list.getChildAt(i), R.id.tv_app_name).equals(activity.getString(R.string.app_name)))
                rows.add(list.getChildAt(i));
        return rows;
    }

    public static List<String> names(Activity activity) {
        List<String> names = new ArrayList<>();
        for (View row : rows(activity))
            names.add(text(row, R.id.tv_app_name));
        return names;
    }

    public static View row(Activity activity, String name) {
        for (View row : rows(activity))
            if (text(row, R.id.tv_app_name).equals(name))
                return row;
        throw new AssertionError("no row " + name);
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
