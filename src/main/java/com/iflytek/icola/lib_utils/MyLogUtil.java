/*
 * Static logcat facade. Every call checks one process-wide flag, sLogEnabled, which init sets from
 * isDebug.
 */
package com.iflytek.icola.lib_utils;

import android.content.Context;
import android.util.Log;

/**
 * Logcat wrapper; logging is on until {@link #init} turns it off for a release server.
 */
public class MyLogUtil {
    private static final String DEFAULT_TAG = "MyLogUtil";
    private static boolean sLogEnabled = true;

    /**
     * Only isDebug is read here, and calls made before init still log.
     */
    public static void init(Context context, boolean isDebug) {
        sLogEnabled = isDebug;
    }

    /**
     * The one-argument forms log under DEFAULT_TAG.
     */
    public static void d(String msg) {
        d(DEFAULT_TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (sLogEnabled) {
            // String.valueOf logs a null message as "null".
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        i(DEFAULT_TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (sLogEnabled) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        e(DEFAULT_TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (sLogEnabled) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    /**
     * This form also passes the throwable, so its stack trace goes into the log.
     */
    public static void e(String tag, String msg, Throwable tr) {
        if (sLogEnabled) {
            Log.e(tag, String.valueOf(msg), tr);
        }
    }
}
