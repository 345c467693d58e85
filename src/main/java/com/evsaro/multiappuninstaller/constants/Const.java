/*
 * Shared constants: codes for six app-list sort orders, keys for the stored sort choice and the
 * uninstall history, and the store page prefix that a package name is appended to.
 */
package com.evsaro.multiappuninstaller.constants;

public class Const {

    public static final  int SORT_BY_NAME = 1,
                            SORT_BY_DATE  = 2,
                            SORT_BY_NAME_DESCENDING = 3,
                            SORT_BY_DATE_OLDEST = 4,
                            SORT_BY_SIZE_ASCENDING = 5,
                            SORT_BY_SIZE_DESCENDING = 6;

    public static final  String SORT_TYPE_PREFS_KEY = "sort_type";
    public static final  String HISTORY_DATA_BASE_KEY = "history_db";

    public static final String PLAY_STORE_LINK = "https://play.google.com/store/apps/details?id=";
}
