/*
 * Starts the main screen with the sample apps and uses it as a user would: the first list and
 * counts, the first-run hint dialog, tap selection and select-all, search, the sort dialog, and
 * the theme and layout toggles. For each toggle the test checks that the current screen finished,
 * builds the restart intent it recorded, and inspects the new instance's theme, layout manager and
 * menu. Selection and sort state are read back from the count label and from PrefUtils.
 */
package com.evsaro.multiappuninstaller.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.evsaro.multiappuninstaller.FakeApps;
import com.evsaro.multiappuninstaller.R;
import com.evsaro.multiappuninstaller.utilities.PrefUtils;
import com.evsaro.multiappuninstaller.utilities.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.DateFormat;
import java.util.Arrays;

import spencerstudios.com.jetdblib.JetDB;

import static com.evsaro.multiappuninstaller.FakeApps.names;
import static com.evsaro.multiappuninstaller.FakeApps.row;
import static com.evsaro.multiappuninstaller.FakeApps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private Activity activity;

    @Before
    public void setUp() throws Exception {
        FakeApps.installSample();
        activity = FakeApps.launch();
    }

    @Test
    public void listsUserAppsInSavedOrder() {
        // Camera, Notes, Weather is alphabetical, and the sort dialog test shows name is the
        // option checked by default.
        assertEquals(Arrays.asList("Camera", "Notes", "Weather"), names(activity));
        View notes = row(activity, "Notes");
        // Rows show the date only, through getDateInstance, unlike the history screen's date and
        // time.
        assertEquals(DateFormat.getDateInstance().format(FakeApps.NOTES_TIME), text(notes, R.id.tv_app_install_date));
        // 3 * MB / 2 bytes shows as 1.50 MB, in megabytes with two decimals.
        assertEquals("1.50 MB", text(notes, R.id.tv_app_size));
        assertEquals("0", text(activity.getWindow().getDecorView(), R.id.tv_app_total));
        // the app itself is a user app too; Settings is a system app
        assertEquals("4 total apps", toolbar().getSubtitle());
        RecyclerView list = activity.findViewById(R.id.rv_apps);
        // Grid mode uses three columns by default; list mode, tested below, uses one.
        assertEquals(3, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
    }

    @Test
    public void hintDialogShowsUntilOkayWithDontShowTicked() {
        // The hint dialog is already showing from the start in setUp.
        Dialog hint = ShadowDialog.getLatestDialog();
        assertTrue(hint.isShowing());
        hint.findViewById(R.id.btn_hint_okay).performClick();
        assertFalse(hint.isShowing());

        // A fresh instance shows a new dialog, because only okay with the box ticked stops it.
        Robolectric.buildActivity(MainActivity.class).setup();
        Dialog again = ShadowDialog.getLatestDialog();
        assertNotSame(hint, again);
        again.findViewById(R.id.dont_show_again_check).performClick();
        again.findViewById(R.id.btn_hint_okay).performClick();
        // The choice is stored through JetDB under dont_show_hint_dialog.
        assertTrue(JetDB.getBoolean(activity, "dont_show_hint_dialog", false));

        Robolectric.buildActivity(MainActivity.class).setup();
        // The latest dialog is still the earlier one, so this start showed none.
        assertSame(again, ShadowDialog.getLatestDialog());
    }

    @Test
    public void tapTogglesAppAndSelectAllSwitchesAll() {
        row(activity, "Notes").findViewById(R.id.rv_item_root).performClick();
        assertEquals("1", count());
        View notes = row(activity, "Notes").findViewById(R.id.rv_item_root);
        // A selected row is painted #F05361.
        assertEquals(Color.parseColor("#F05361"), ((ColorDrawable) notes.getBackground()).getColor());

        // one selected: select-all clears all; none selected: it selects all
        activity.findViewById(R.id.iv_select_all).performClick();
        assertEquals("0", count());
        activity.findViewById(R.id.iv_select_all).performClick();
        // The count of four includes the app's own row, which names() hides.
        assertEquals("4", count());
        // Idling lets the list rebind after select-all before Camera is tapped; that tap deselects
        // it, leaving 3.
        shadowOf(activity.getMainLooper()).idle();
        row(activity, "Camera").findViewById(R.id.rv_item_root).performClick();
        assertEquals("3", count());
    }

    @Test
    public void searchFiltersByNameAndSelectionCountsInFullList() {
        SearchView search = (SearchView) toolbar().getMenu().findItem(R.id.action_search).getActionView();
        // "oTE" matches Notes, so the filter ignores case and matches inside the name.
        search.setQuery("oTE", false);
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(Arrays.asList("Notes"), names(activity));

        row(activity, "Notes").findViewById(R.id.rv_item_root).performClick();
        search.setQuery("", false);
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(Arrays.asList("Camera", "Notes", "Weather"), names(activity));
        // Clearing the search keeps Notes selected, so the selection is held for the full list,
        // not the filtered one.
        assertEquals("1", count());
    }

    @Test
    public void sortDialogAppliesOrCancels() {
        activity.findViewById(R.id.iv_sort).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((RadioButton) dialog.findViewById(R.id.rb_name)).isChecked());
        // rb_size_descending is saved as sort type 6; the order Weather 20 MB, Camera 12 MB, Notes
        // 1.5 MB confirms it.
        dialog.findViewById(R.id.rb_size_descending).performClick();
        dialog.findViewById(R.id.btn_apply).performClick();
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(6, PrefUtils.getSortType(activity));
        assertEquals(Arrays.asList("Weather", "Camera", "Notes"), names(activity));

        activity.findViewById(R.id.iv_sort).performClick();
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(((RadioButton) dialog.findViewById(R.id.rb_size_descending)).isChecked());
        dialog.findViewById(R.id.rb_name).performClick();
        // Cancel closes the dialog without saving the rb_name choice, so the type stays 6.
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(6, PrefUtils.getSortType(activity));
    }

    @Test
    public void themeItemSwapsThemeAndRestarts() {
        assertEquals("dark theme", menu(activity).findItem(R.id.action_theme).getTitle());
        shadowOf(activity).clickMenuItem(R.id.action_theme);
        // Theme 1 is dark; the activity then finishes and starts itself again.
        assertEquals(1, Utils.getSelectedTheme(activity));
        Activity restarted = restarted();
        TypedValue primary = new TypedValue();
        restarted.getTheme().resolveAttribute(R.attr.colorPrimary, primary, true);
        // The restarted instance resolves colorPrimary to the dark palette, so the saved theme was
        // applied.
        assertEquals(restarted.getResources().getColor(R.color.colorDarkPrimary), primary.data);
        assertEquals("light theme", menu(restarted).findItem(R.id.action_theme).getTitle());
    }

    @Test
    public void listTypeItemSwapsGridAndListAndRestarts() {
        assertEquals("list view", menu(activity).findItem(R.id.action_list_type).getTitle());
        shadowOf(activity).clickMenuItem(R.id.action_list_type);
        // List type 1 is the list layout: one span, with horizontal item rows.
        assertEquals(1, Utils.getListType(activity));
        Activity restarted = restarted();
        RecyclerView list = restarted.findViewById(R.id.rv_apps);
        assertEquals(1, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        LinearLayout item = row(restarted, "Notes").findViewById(R.id.rv_item_root);
        assertEquals(LinearLayout.HORIZONTAL, item.getOrientation());
        Menu menu = menu(restarted);
        assertEquals("grid view", menu.findItem(R.id.action_list_type).getTitle());
        // The menu now offers the other layout, with the grid icon.
        assertEquals(R.drawable.baseline_apps_black_24,
                shadowOf(menu.findItem(R.id.action_list_type).getIcon()).getCreatedFromResId());
    }

    private Activity restarted() {
        // A restart is the current activity finishing plus a start intent for MainActivity;
        // Robolectric only records that intent, so it is built here.
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    /** The toolbar's menu, as prepared for showing. */
    private static Menu menu(Activity activity) {
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        // Calling onPrepareOptionsMenu applies the titles and icons that depend on the saved theme
        // and layout.
        activity.onPrepareOptionsMenu(menu);
        return menu;
    }

    private Toolbar toolbar() {
        return activity.findViewById(R.id.toolbar);
    }

    private String count() {
        return text(activity.getWindow().getDecorView(), R.id.tv_app_total);
    }
}
