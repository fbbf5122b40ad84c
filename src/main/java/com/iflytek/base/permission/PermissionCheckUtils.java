/*
 * Reports whether the app may draw over other apps; systems before Android M have no runtime
 * overlay check and are treated as granted.
 */
package com.iflytek.base.permission;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public class PermissionCheckUtils {

    /**
     * Whether the app may draw over other apps.
     */
    public static boolean isHasOverlaysPermission(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return Settings.canDrawOverlays(context);
    }
}
