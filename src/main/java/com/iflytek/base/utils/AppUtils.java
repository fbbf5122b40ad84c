/*
 * Reads foreground status and the version name or code through the application from
 * ApplicationUtils.getApplication(). The lookups use the app's own package unless another package
 * name is given.
 */
package com.iflytek.base.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;

public class AppUtils {

    /**
     * 判断APP是否在前台运行
     *
     * @return true:前台 ;false:后台
     */
    public static boolean isAppForeground() {
        ActivityManager activityManager = (ActivityManager) ApplicationUtils.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager.getRunningAppProcesses();
        // A missing service or an empty process list is reported as background.
        if (procInfos == null || procInfos.size() == 0) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo runningProcessInfo : procInfos) {
            // Only a process at foreground importance whose name equals the package name counts,
            // so an app process running under another name does not match.
            if (runningProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                if (runningProcessInfo.processName.equals(ApplicationUtils.getApplication().getPackageName())) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * 查看应用版本名称
     */
    public static String getAppVersionName() {
        return getAppVersionName(ApplicationUtils.getApplication().getPackageName());
    }

    /**
     * 查看应用版本名称
     */
    public static String getAppVersionName(String packageName) {
        // Returns "" when the package is not found and null when getPackageInfo gives null, so
        // callers must handle both.
        String versionName = "";
        try {
            PackageInfo packageInfo = ApplicationUtils.getApplication().getPackageManager().getPackageInfo(packageName, 0);
            versionName = packageInfo == null ? null : packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 获取应用版本号
     */
    public static int getAppVersionCode() {
        return getAppVersionCode(ApplicationUtils.getApplication().getPackageName());
    }

    /**
     * 获取应用版本号
     */
    public static int getAppVersionCode(String packageName) {
        // -1 is returned when the package is not found or no info comes back.
        int versionCode = -1;
        try {
            PackageInfo packageInfo = ApplicationUtils.getApplication().getPackageManager().getPackageInfo(packageName, 0);
            versionCode = packageInfo == null ? -1 : packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }
}
