/*
 * Checks with Robolectric that Utils.getInstalledApps orders apps by the sort type stored through
 * PrefUtils. It installs a fixed sample set and first reads the order before this test sets any
 * type. It then sets each type from 1 to 6 and compares the sample apps' names with the expected
 * order for that type.
 */
package com.evsaro.multiappuninstaller.utilities;

import android.content.Context;

import com.evsaro.multiappuninstaller.FakeApps;
import com.evsaro.multiappuninstaller.pojos.AppMeta;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void installedAppsFollowEachSortType() throws Exception {
        FakeApps.installSample();
        assertEquals("default: name", Arrays.asList("Camera", "Notes", "Weather"), sampleNames());
        // Row sortType - 1 holds the expected order, so type 4 is compared with the fourth row:
        // Camera, Weather, Notes.
        String[][] orders = {
                {"Camera", "Notes", "Weather"}, // 1 name
                {"Notes", "Weather", "Camera"}, // 2 newest first
                {"Weather", "Notes", "Camera"}, // 3 name descending
                {"Camera", "Weather", "Notes"}, // 4 oldest first
                {"Notes", "Camera", "Weather"}, // 5 size ascending
                {"Weather", "Camera", "Notes"}, // 6 size descending
        };
        for (int sortType = 1; sortType <= 6; sortType++) {
            PrefUtils.setSortType(context, sortType);
            assertEquals("sort " + sortType, Arrays.asList(orders[sortType - 1]), sampleNames());
        }
    }

    /**
     * Keeps the names in the order getInstalledApps returns them, but only for packages starting
     * with com.example., so other apps in the environment cannot change the compared list.
     */
    private List<String> sampleNames() {
        List<String> names = new ArrayList<>();
        for (AppMeta app : Utils.getInstalledApps(context))
            if (app.getAppPackageName().startsWith("com.example."))
                names.add(app.getAppName());
        return names;
    }
}
