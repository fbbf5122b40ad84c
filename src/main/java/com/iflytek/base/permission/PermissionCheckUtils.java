package com.iflytek.base.permission;

import android.content.Context;
import android.provider.Settings;

public class PermissionCheckUtils {

    /**
     * Whether the app may draw over other apps.
     */
    public static boolean isHasOverlaysPermission(Context context) {
        return Settings.canDrawOverlays(context);
    }
}
