/*
 * Records one uninstalled app's package name, label and uninstall time; Utils stores these as a
 * list and removes an entry by matching its uninstall time.
 */
package com.evsaro.multiappuninstaller.pojos;

public class History {
    private String packageName,appName;
    private long uninstallDate;

    public History(String packageName, String appName, long uninstallDate) {
        this.packageName = packageName;
        this.appName = appName;
        this.uninstallDate = uninstallDate;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppName() {
        return appName;
    }

    public long getUninstallDate() {
        return uninstallDate;
    }
}
