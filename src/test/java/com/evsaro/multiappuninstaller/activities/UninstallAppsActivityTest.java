/*
 * Follows an uninstall from the main screen. With nothing selected the button only toasts; with
 * three apps selected it starts UninstallAppsActivity with their package names. That screen asks
 * the system to uninstall each package in turn, one prompt per answer. After the last answer it
 * shows a count and records history only for the packages reported as removed.
 */
package com.evsaro.multiappuninstaller.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evsaro.multiappuninstaller.FakeApps;
import com.evsaro.multiappuninstaller.R;
import com.evsaro.multiappuninstaller.pojos.History;
import com.evsaro.multiappuninstaller.utilities.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static com.evsaro.multiappuninstaller.FakeApps.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UninstallAppsActivityTest {

    @Test
    public void uninstallsSelectedAppsInTurnAndRecordsHistory() throws Exception {
        FakeApps.installSample();
        Activity main = FakeApps.launch();
        main.findViewById(R.id.btn_uninstall).performClick();
        assertEquals("no apps selected", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        for (String name : new String[]{"Camera", "Notes", "Weather"})
            row(main, name).findViewById(R.id.rv_item_root).performClick();
        main.findViewById(R.id.btn_uninstall).performClick();
        Intent start = shadowOf(main).getNextStartedActivity();
        // The packages arrive in list order under app_list.
        assertEquals(Arrays.asList("com.example.camera", "com.example.notes", "com.example.weather"),
                start.getStringArrayListExtra("app_list"));

        Activity activity = Robolectric.buildActivity(UninstallAppsActivity.class, start).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        // Each answer takes the next prompt, so answering in this order also checks that prompts
        // come one at a time, in list order.
        answer(shadow, "com.example.camera", Activity.RESULT_OK);
        // Back is ignored while uninstalling is in progress.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        answer(shadow, "com.example.notes", Activity.RESULT_FIRST_USER);
        assertEquals("failed to uninstall :(", ShadowToast.getTextOfLatestToast());
        // Only the RESULT_OK answer counts: the failed and the canceled answers leave the total at
        // 1 and add no history.
        answer(shadow, "com.example.weather", Activity.RESULT_CANCELED);

        View home = activity.findViewById(R.id.btn_home);
        assertEquals(View.GONE, home.getVisibility());
        // The summary and the home button appear after a delay; 750 ms of idle time is enough for
        // them to show.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(750));
        assertEquals("1 app(s)\nuninstalled", ((TextView) activity.findViewById(R.id.tv_apps)).getText().toString());
        assertTrue(activity.findViewById(R.id.check_view).isActivated());
        List<History> history = Utils.getHistory(activity);
        assertEquals(1, history.size());
        assertEquals("com.example.camera", history.get(0).getPackageName());
        assertEquals("Camera", history.get(0).getAppName());
        assertEquals(View.VISIBLE, home.getVisibility());
        home.performClick();
        assertTrue(activity.isFinishing());
    }

    /** Checks the system prompt asked for this package, and gives its result back. */
    private static void answer(ShadowActivity shadow, String packageName, int result) {
        // Prompts are taken in the order they were started; EXTRA_RETURN_RESULT must be set for an
        // answer to come back to the activity.
        ShadowActivity.IntentForResult prompt = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, prompt.intent.getAction());
        assertEquals("package:" + packageName, prompt.intent.getDataString());
        assertTrue(prompt.intent.getBooleanExtra(Intent.EXTRA_RETURN_RESULT, false));
        // Delivers the answer to the activity as an activity result, after which it moves on to
        // the next package.
        shadow.receiveResult(prompt.intent, result, null);
    }
}
