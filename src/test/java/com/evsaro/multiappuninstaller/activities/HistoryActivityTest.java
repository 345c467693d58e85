/*
 * Seeds three history entries through Utils and reaches the history screen from the main menu.
 * Checks ordering, the delete-all confirmation, back navigation, store links and removing one
 * entry, against both the screen and the stored history.
 */
package com.evsaro.multiappuninstaller.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evsaro.multiappuninstaller.FakeApps;
import com.evsaro.multiappuninstaller.R;
import com.evsaro.multiappuninstaller.pojos.History;
import com.evsaro.multiappuninstaller.utilities.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.evsaro.multiappuninstaller.FakeApps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private HistoryActivity activity;

    @Before
    public void setUp() throws Exception {
        // Dates 1000, 2000 and 3000 fix a known order; the screen is expected to list them newest
        // first: Weather, Notes, Camera.
        Utils.addAppToHistory(context, new History("com.example.camera", "Camera", 1000));
        Utils.addAppToHistory(context, new History("com.example.notes", "Notes", 2000));
        Utils.addAppToHistory(context, new History("com.example.weather", "Weather", 3000));
        Activity main = FakeApps.launch();
        // The history screen is opened from the main screen's menu item, and the recorded intent
        // is built by hand.
        shadowOf(main).clickMenuItem(R.id.action_more);
        Intent start = shadowOf(main).getNextStartedActivity();
        activity = Robolectric.buildActivity(HistoryActivity.class, start).setup().get();
    }

    @Test
    public void listsHistoryNewestFirstAndDeleteAllAsksFirst() {
        assertEquals(Arrays.asList("Weather", "Notes", "Camera"), names());
        assertEquals("3 apps", activity.getSupportActionBar().getSubtitle());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_no_history).getVisibility());

        // The first pass cancels and checks that nothing changed; the second confirms and checks
        // that storage and the subtitle are cleared and the empty label appears.
        shadowOf(activity).clickMenuItem(R.id.action_delete_all);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_cancel_delete).performClick();
        assertEquals(3, Utils.getHistory(context).size());
        assertEquals("3 apps", activity.getSupportActionBar().getSubtitle());

        shadowOf(activity).clickMenuItem(R.id.action_delete_all);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm_delete).performClick();
        assertEquals(0, Utils.getHistory(context).size());
        assertEquals("0 apps", activity.getSupportActionBar().getSubtitle());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_no_history).getVisibility());

        // Leaving finishes the screen and slides it out with slide_left_exit.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(R.anim.slide_left_exit, shadowOf(activity).getPendingTransitionExitAnimationResourceId());
    }

    @Test
    public void entryOpensPlayStoreOrIsRemoved() {
        row(0).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Row 0 is Weather, the newest entry, so its package goes into the store link.
        assertEquals("https://play.google.com/store/apps/details?id=com.example.weather", store.getDataString());
        // checkActivities makes intents that resolve to nothing fail; with no store activity
        // registered, the second tap takes the error path and shows a toast.
        shadowOf(activity.getApplication()).checkActivities(true);
        row(0).performClick();
        assertEquals("unable to open this apps Play Store link", ShadowToast.getTextOfLatestToast());

        // Row 1 is Notes; its removal is checked in the list, the subtitle and storage.
        row(1).findViewById(R.id.btn_remove).performClick();
        // Idling runs the pending layout pass so the child views match the shortened list.
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(Arrays.asList("Weather", "Camera"), names());
        assertEquals("2 apps", activity.getSupportActionBar().getSubtitle());
        List<Long> stored = new ArrayList<>();
        for (History history : Utils.getHistory(context))
            stored.add(history.getUninstallDate());
        // Storage keeps the other entries newest first, showing that the entry with date 2000 was
        // the one removed.
        assertEquals(Arrays.asList(3000L, 1000L), stored);
    }

    /**
     * A child index equals the adapter position only while every row is on screen.
     */
    private View row(int position) {
        return ((RecyclerView) activity.findViewById(R.id.rv_history)).getChildAt(position);
    }

    private List<String> names() {
        RecyclerView list = activity.findViewById(R.id.rv_history);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            names.add(text(list.getChildAt(i), R.id.tv_history_app_name));
        return names;
    }
}
