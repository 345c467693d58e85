/*
 * Holds one installed app's label, package name, icon, first install time, APK size in bytes and a
 * selected flag. The list screen reads the other values and changes only the flag.
 */
package com.evsaro.multiappuninstaller.pojos;

import android.graphics.drawable.Drawable;

public class AppMeta {

    private String appName,appPackageName;
    private Drawable appIcon;
    private long firstInstallTime,apkSize;
    /**
     * The only mutable field: the list adapter flips it on tap and reads it back on every bind to
     * choose the row background.
     */
    private boolean selected;

    public AppMeta(String appName, String appPackageName, Drawable appIcon, long firstInstallTime, long size, boolean selected){
        this.appName = appName;
        this.appPackageName = appPackageName;
        this.appIcon = appIcon;
        this.firstInstallTime = firstInstallTime;
        this.apkSize = size;
        this.selected = selected;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppPackageName() {
        return appPackageName;
    }

    public Drawable getAppIcon() {
        return appIcon;
    }

    /** First install time in milliseconds. */
    public long getFirstInstallTime() {
        return firstInstallTime;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public long getApkSize() {
        return apkSize;
    }
}
