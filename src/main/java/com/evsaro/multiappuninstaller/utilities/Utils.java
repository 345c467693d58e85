/*
 * Collects non-system installed packages into AppMeta entries and sorts them by the stored sort
 * choice; it also formats byte counts and opens store pages. Uninstall history is a list kept by
 * JetDB under one key, and every change loads the whole list, edits it and saves it back, so
 * concurrent edits can overwrite each other. Theme and list type are single ints stored under
 * their own keys.
 */
package com.evsaro.multiappuninstaller.utilities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.widget.Toast;

import com.evsaro.multiappuninstaller.constants.Const;
import com.evsaro.multiappuninstaller.pojos.AppMeta;
import com.evsaro.multiappuninstaller.pojos.History;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import spencerstudios.com.jetdblib.JetDB;

public class Utils {

    /**
     * Every package is fetched once. Those flagged FLAG_SYSTEM are dropped, and each remaining one
     * gets its label, icon, install time and APK file size loaded up front, starting unselected.
     */
    public static List<AppMeta> getInstalledApps(final Context context){
        List<AppMeta> appMetaList = new ArrayList<>();
        List<PackageInfo> installedPackages =
                context.getPackageManager().getInstalledPackages(0);

        for(int i=0; i<installedPackages.size(); i++){

            PackageInfo packageInfo = installedPackages.get(i);

            // only user-installed apps, system apps are skipped
            if((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM)==0){
                AppMeta appMeta = new AppMeta(packageInfo.applicationInfo.loadLabel(context.getPackageManager()).toString(),
                        packageInfo.packageName,
                        packageInfo.applicationInfo.loadIcon(context.getPackageManager()),
                        packageInfo.firstInstallTime,
                        getApkSize(packageInfo.applicationInfo.publicSourceDir),
                        false);
                appMetaList.add(appMeta);
            }
        }

        // Comparing appMeta1 to appMeta2 gives ascending order, and the reverse gives descending.
        // The date sort puts the newest first, and the final branch puts the largest first.
        int sortType = PrefUtils.getSortType(context);

        // String.compareTo is case-sensitive, so "Zoom" sorts before "apple" because uppercase
        // letters come before lowercase.
        if (sortType == Const.SORT_BY_NAME) {
            Collections.sort(appMetaList, new Comparator<AppMeta>() {
                @Override
                public int compare(AppMeta appMeta1, AppMeta appMeta2) {
                    return appMeta1.getAppName().compareTo(appMeta2.getAppName());
                }
            });
        }
        else if (sortType == Const.SORT_BY_DATE){
            Collections.sort(appMetaList, new Comparator<AppMeta>() {
                @Override
                public int compare(AppMeta appMeta1, AppMeta appMeta2) {
                    return Long.compare(appMeta2.getFirstInstallTime(),appMeta1.getFirstInstallTime());
                }
            });
        }
        else if (sortType == Const.SORT_BY_NAME_DESCENDING){
            Collections.sort(appMetaList, new Comparator<AppMeta>() {
                @Override
                public int compare(AppMeta appMeta1, AppMeta appMeta2) {
                    return appMeta2.getAppName().compareTo(appMeta1.getAppName());
                }
            });
        }
        else if (sortType == Const.SORT_BY_DATE_OLDEST){
            Collections.sort(appMetaList, new Comparator<AppMeta>() {
                @Override
                public int compare(AppMeta appMeta1, AppMeta appMeta2) {
                    return Long.compare(appMeta1.getFirstInstallTime(),appMeta2.getFirstInstallTime());
                }
            });
        }
        else if (sortType == Const.SORT_BY_SIZE_ASCENDING){
            Collections.sort(appMetaList, new Comparator<AppMeta>() {
                @Override
                public int compare(AppMeta appMeta1, AppMeta appMeta2) {
                    return Long.compare(appMeta1.getApkSize(),appMeta2.getApkSize());
                }
            });
        }
        else{
            Collections.sort(appMetaList, new Comparator<AppMeta>() {
                @Override
                public int compare(AppMeta appMeta1, AppMeta appMeta2) {
                    return Long.compare(appMeta2.getApkSize(),appMeta1.getApkSize());
                }
            });
        }

        return appMetaList;
    }

    private static long getApkSize(String absolutePath){
        return new File(absolutePath).length();
    }

    /**
     * Example: 1,572,864 bytes / 1,048,576 = 1.5, shown as "1.50 MB"; the decimal separator
     * follows the default locale.
     */
    public static String bytesToMb(long size_inBytes){
        return String.format(Locale.getDefault(),"%.2f MB",(double)size_inBytes / (1024 * 1024));
    }

    public static void addAppToHistory(Context context, History history){
        List<History> list = JetDB.getListOfObjects(context,History.class, Const.HISTORY_DATA_BASE_KEY);
        // Inserting at index 0 keeps the stored list newest first.
        list.add(0,history);
        saveHistory(context,list);
    }

    public static List<History> getHistory(Context context){
        return JetDB.getListOfObjects(context,History.class, Const.HISTORY_DATA_BASE_KEY);
    }

    /**
     * Replaces the whole stored list with the one passed in.
     */
    public static void saveHistory(Context context, List<History> histories){
        JetDB.putListOfObjects(context,histories, Const.HISTORY_DATA_BASE_KEY);
    }

    public static void clearHistoryList(Context context){
        // Clears the history by saving an empty list under the same key.
        saveHistory(context,new ArrayList<History>());
    }

    public static void openInPlayStore(Context context, String packageName){
        try {
            // The package name is appended to the store prefix to make the page address; if no app
            // can handle the view intent, a toast is shown instead.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Const.PLAY_STORE_LINK.concat(packageName)));
            context.startActivity(intent);
        }catch (ActivityNotFoundException e){
            e.printStackTrace();
            Toast.makeText(context, "unable to open this apps Play Store link", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Removes only the first entry whose uninstall time equals the given value, then saves the
     * list back; with no match, the list is saved unchanged.
     */
    public static void removeItemFromHistory(Context context, long uninstallDate){
        List<History> histories = getHistory(context);
        for(int i=0; i<histories.size(); i++){
            if(histories.get(i).getUninstallDate() == uninstallDate){
                histories.remove(i);
                break;
            }
        }
        saveHistory(context,histories);
    }

    public static int getSelectedTheme(Context context){
        // Default 0 when nothing has been stored under "theme".
        return JetDB.getInt(context,"theme",0);
    }

    public static void setTheme(Context context, int theme){
        JetDB.putInt(context,theme,"theme");
    }

    public static int getListType(Context context){
        // Default 0, which AppListAdapter treats as the grid layout.
        return JetDB.getInt(context,"list_type",0);
    }

    public static void setListType(Context context, int list_type){
        JetDB.putInt(context,list_type,"list_type");
    }
}
