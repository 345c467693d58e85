/*
 * Reaches the details screen as a user does: a long press on a main-screen row, then the recorded
 * intent is built through Robolectric. One test checks every row of a fully described package,
 * copying on long press, and opening the app. The other starts the screen for a package that is
 * not installed and checks the fallbacks.
 */
package com.evsaro.multiappuninstaller.activities;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.support.v7.widget.RecyclerView;

import com.evsaro.multiappuninstaller.FakeApps;
import com.evsaro.multiappuninstaller.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GetInstallerPackageNameMode;
import org.robolectric.shadows.ShadowToast;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.evsaro.multiappuninstaller.FakeApps.row;
import static com.evsaro.multiappuninstaller.FakeApps.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tall screen from Config lets all twelve detail rows be laid out, because rows() sees only
 * attached children.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class AppDetailsActivityTest {

    @Test
    public void longPressShowsDetailsCopiesARowAndOpensTheApp() throws Exception {
        FakeApps.installSample();
        PackageInfo info = FakeApps.install("com.example.maps", "Maps", FakeApps.CAMERA_TIME, 5 * FakeApps.MB, false);
        info.versionName = "2.1";
        info.versionCode = 21;
        info.lastUpdateTime = FakeApps.NOTES_TIME;
        info.requestedPermissions = new String[]{"android.permission.INTERNET", "android.permission.CAMERA"};
        info.applicationInfo.dataDir = "/data/data/com.example.maps";
        info.applicationInfo.minSdkVersion = 21;
        info.applicationInfo.targetSdkVersion = 34;
        Context context = RuntimeEnvironment.getApplication();
        // Installed a second time so the version, permission, path and SDK fields set on the
        // returned object reach the package manager.
        shadowOf(context.getPackageManager()).installPackage(info);
        // This installer name is what the installer row shows.
        context.getPackageManager().setInstallerPackageName("com.example.maps", "com.android.vending");

        Activity main = FakeApps.launch();
        // A long press, unlike a tap, asks for details; Robolectric only records the started
        // intent, so the test builds the activity from it.
        row(main, "Maps").findViewById(R.id.rv_item_root).performLongClick();
        Intent start = shadowOf(main).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(AppDetailsActivity.class, start).setup().get();
        assertEquals("Maps", activity.getTitle().toString());
        DateFormat format = DateFormat.getDateTimeInstance();
        // Twelve rows in a fixed order; 5 * MB shows as 5.00 MB, and the permissions are joined as
        // one line per entry, each with a leading dash and a trailing newline.
        assertEquals(Arrays.asList("version name: 2.1", "version code: 21",
                "first install: " + format.format(FakeApps.CAMERA_TIME),
                "last updated: " + format.format(FakeApps.NOTES_TIME), "package name: com.example.maps",
                "apk path: " + info.applicationInfo.publicSourceDir, "data path: /data/data/com.example.maps",
                "apk size: 5.00 MB", "min sdk: 21", "target sdk: 34", "installer: com.android.vending",
                "permissions: -android.permission.INTERNET\n-android.permission.CAMERA\n"), rows(activity));

        RecyclerView list = activity.findViewById(R.id.rv_details);
        list.getChildAt(0).performLongClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("version name: 2.1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("copied to clipboard", ShadowToast.getTextOfLatestToast());

        // Registers a launcher activity for com.example.maps so the open button has something to
        // start.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.maps");
        ResolveInfo mapsActivity = new ResolveInfo();
        mapsActivity.activityInfo = new ActivityInfo();
        mapsActivity.activityInfo.packageName = "com.example.maps";
        mapsActivity.activityInfo.name = "com.example.maps.MapActivity";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(launcher, mapsActivity);
        activity.findViewById(R.id.btn_open_app).performClick();
        assertEquals("com.example.maps.MapActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @GetInstallerPackageNameMode(GetInstallerPackageNameMode.Mode.REALISTIC)
    public void packageNoLongerInstalledShowsUnavailableRowsAndCannotOpen() {
        Intent start = new Intent().putExtra("package_name", "com.example.gone");
        Activity activity = Robolectric.buildActivity(AppDetailsActivity.class, start).setup().get();
        // With no such package, the title falls back to the package name.
        assertEquals("com.example.gone", activity.getTitle().toString());
        List<String> rows = rows(activity);
        // Indexes 0, 7, 10 and 11 are version name, apk size, installer and permissions, in the
        // order the first test asserts.
        assertEquals("version name: [unavailable]", rows.get(0));
        assertEquals("apk size: [unavailable]", rows.get(7));
        assertEquals("installer: [unavailable]", rows.get(10));
        assertEquals("permissions: [unavailable]", rows.get(11));
        activity.findViewById(R.id.btn_open_app).performClick();
        // Opening fails with a toast instead of starting an activity.
        assertEquals("unable to open this application", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Reads each row as label, colon and info, matching the strings asserted above.
     */
    private static List<String> rows(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.rv_details);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            rows.add(text(list.getChildAt(i), R.id.tv_details_label) + ": " + text(list.getChildAt(i), R.id.tv_details_info));
        return rows;
    }
}
