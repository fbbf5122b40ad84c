// Stand-in for AppUtils of the code19 utility library (com.code19.library).
package com.code19.library;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtils {

    /** The versionName of the installed package, or null when it is not installed. */
    public static String getAppVersionName(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
