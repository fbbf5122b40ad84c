package com.iflytek.base.utils;

import android.content.Context;
import android.provider.Settings;

public class DeviceUtils {

    /**
     * The Android id of this device and user, "" when there is none.
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
