/*
 * Reports whether the RECORD_AUDIO permission is currently granted to the app; it does not request
 * the permission.
 */
package com.iflytek.icola.lib_base.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * Whether the app may record audio.
 */
public class CheckAudioPermissionUtil {
    public static boolean isHasPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }
}
