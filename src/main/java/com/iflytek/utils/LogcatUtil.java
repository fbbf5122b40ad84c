package com.iflytek.utils;

import android.content.Context;

import com.iflytek.logging.Logcat;

/**
 * Starts the speech SDK's logging: it marks in the log which process the SDK runs in.
 */
public class LogcatUtil {
    private static final String TAG = "AiSdk";

    public static void init(Context context) {
        Logcat.i(TAG, "init in " + AppUtil.getAppProcessName(context));
    }
}
