/*
 * Builds the label/info rows for one package's details screen by querying the PackageManager in a
 * fixed order: version name and code, first install and last update, package name, APK and data
 * paths, APK size, min and target SDK on Android 7.0 and up, installer, and requested permissions.
 * Each helper does its own lookup and catches its own failure, so an unknown package gives
 * "[unavailable]" placeholders in place of values instead of an exception. It also launches the
 * app and reports a failure with a toast.
 */
package com.evsaro.multiappuninstaller.utilities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.widget.Toast;

import com.evsaro.multiappuninstaller.pojos.Detail;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AppDetails {

    private PackageManager packageManager;
    private String packageName;

    public AppDetails(Context context, String packageName) {
        this.packageManager = context.getPackageManager();
        this.packageName = packageName;
    }

    public List<Detail> getMeta(){
        List<Detail> details = new ArrayList<>();
        details.add(version(0));
        details.add(version(1));
        details.add(installDate(0));
        details.add(installDate(1));
        details.add(pckName());
        details.add(apkDir(0));
        details.add(apkDir(1));
        details.add(apkSize());
        // ApplicationInfo.minSdkVersion exists only from API 24, so older devices skip both SDK
        // rows and get a list two entries shorter.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N) {
            details.add(sdk(0));
            details.add(sdk(1));
        }
        details.add(installer());
        details.add(permissions());
        return details;
    }

    /**
     * type 0 gives the version name; any other value gives the version code as text. If the
     * package lookup fails, the value stays "[unavailable]".
     */
    private Detail version(int type){
        String info = "[unavailable]";
        try {
            if(type==0){
                info = packageManager.getPackageInfo(packageName, 0).versionName;
            }
            else{
                info = String.valueOf(packageManager.getPackageInfo(packageName, 0).versionCode);
            }
        }catch (PackageManager.NameNotFoundException e){
            e.printStackTrace();
        }
        return new Detail(type==0?"version name":"version code",info);
    }

    /**
     * type 0 reads the first install time and any other value the last update time, both in
     * milliseconds, shown as date and time in the default locale.
     */
    private Detail installDate(int type){
        long longDate = 0;
        try {
            if(type==0){
                longDate = packageManager.getPackageInfo(packageName, 0).firstInstallTime;
            }
            else{
                longDate = packageManager.getPackageInfo(packageName, 0).lastUpdateTime;
            }
        }catch (PackageManager.NameNotFoundException e){
            e.printStackTrace();
        }
        DateFormat format = DateFormat.getDateTimeInstance();
        // 0 is kept from the failed-lookup path and treated as missing, so it is not formatted as
        // a real date.
        String info = longDate==0?"[unavailable]":format.format(longDate);
        return new Detail(type==0?"first install":"last updated",info);
    }

    private Detail pckName(){
        return new Detail("package name",packageName);
    }

    /**
     * type 0 gives the public APK path and any other value the app's data directory.
     */
    private Detail apkDir(int type){
        String info = "[unavailable]";
        try {
            ApplicationInfo ai = packageManager.getApplicationInfo(packageName, 0);
            info = type==0?ai.publicSourceDir:ai.dataDir;
        }catch (PackageManager.NameNotFoundException e){
            e.printStackTrace();
        }
        return new Detail(type==0?"apk path":"data path",info);
    }

    /**
     * The size is the byte length of the public APK file, divided by 1024 × 1024 and shown to two
     * decimals. Example: 10,485,760 bytes gives "10.00 MB".
     */
    private Detail apkSize(){
        String path = "";
        try {
            ApplicationInfo ai = packageManager.getApplicationInfo(packageName, 0);
            path = ai.publicSourceDir;
        }catch (PackageManager.NameNotFoundException e){
            e.printStackTrace();
        }

        String sizeInMB = "[unavailable]";
        // An empty path means the lookup failed, so no file is measured.
        if (!path.isEmpty()){
            long size_inBytes = new File(path).length();
            sizeInMB = String.format(Locale.getDefault(),"%.2f MB",(double)size_inBytes / (1024 * 1024));
        }
        return new Detail("apk size",sizeInMB);
    }

    /**
     * Each non-empty requested permission becomes one line such as "-android.permission.INTERNET"
     * followed by a newline. A null array gives "no permissions".
     */
    private Detail permissions(){
        StringBuilder info = new StringBuilder();
        try {
            PackageInfo pi = packageManager.getPackageInfo(packageName,PackageManager.GET_PERMISSIONS);
            String[] perms = pi.requestedPermissions;
            if(perms!=null) {
                for (String str : perms) {
                    if (!str.isEmpty()) {
                        info.append("-");
                        info.append(str).append("\n");
                    }
                }
            }
            else {
                info.append("no permissions");
            }
        }catch (PackageManager.NameNotFoundException e){
            e.printStackTrace();
        }
        // The builder is empty only if the lookup failed or every entry was empty; both cases show
        // "[unavailable]".
        if(info.length()==0)
            info.append("[unavailable]");
        return new Detail("permissions",info.toString());
    }

    private Detail installer(){
        // Null or empty means no installer is recorded; a package that is not installed throws.
        String info = null;
        try {
            info = packageManager.getInstallerPackageName(packageName);
        }catch (IllegalArgumentException e){
            e.printStackTrace();
        }
        if(info==null||info.length()<1)
            info="[unavailable]";
        return new Detail("installer",info);
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    private Detail sdk(int type){
        int vc = 0;
        try {
            ApplicationInfo ai = packageManager.getApplicationInfo(packageName, 0);
            vc = type==0?ai.minSdkVersion:ai.targetSdkVersion;
        }catch (PackageManager.NameNotFoundException e){
            e.printStackTrace();
        }
        String info = "[unavailable]";
        if(vc!=0)
            info = String.valueOf(vc);
        return new Detail(type==0?"min sdk":"target sdk",info);
    }

    /**
     * Any exception from getting the launch intent or starting it ends in a toast instead of
     * propagating to the caller.
     */
    public void launchApp(Context context){
        try {
            Intent launchIntent = packageManager.getLaunchIntentForPackage(packageName);
            context.startActivity(launchIntent);
        }catch (Exception e){
            Toast.makeText(context,"unable to open this application",Toast.LENGTH_LONG).show();
        }
    }
}
