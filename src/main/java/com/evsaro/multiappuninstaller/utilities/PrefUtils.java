/*
 * Stores the chosen sort order as an int in the default shared preferences under the sort key;
 * when nothing is stored, reads give sort by name. Writes use apply(), so the new value is visible
 * to the next read at once while the disk write finishes in the background.
 */
package com.evsaro.multiappuninstaller.utilities;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.evsaro.multiappuninstaller.constants.Const;

public class PrefUtils {

    public static int getSortType(Context context){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getInt(Const.SORT_TYPE_PREFS_KEY,Const.SORT_BY_NAME);
    }

    public static void setSortType(Context context, int sortType){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit().putInt(Const.SORT_TYPE_PREFS_KEY,sortType).apply();
    }
}
