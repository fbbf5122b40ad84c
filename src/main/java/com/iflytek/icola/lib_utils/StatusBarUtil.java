package com.iflytek.icola.lib_utils;

import android.os.Build;

public class StatusBarUtil {

    /**
     * Dark status bar icons on a light bar exist from Android 6.0.
     */
    public static boolean isLightStatusBarSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Stock Android draws the status bar at the top on every device.
     */
    public static boolean isStatusBarPositionNotOnTop() {
        return false;
    }
}
