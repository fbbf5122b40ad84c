/*
 * Static wrappers over android.util.Log at debug, info and error levels; the overloads without a
 * tag use DEFAULT_TAG.
 */
package com.iflytek.logging;

import android.util.Log;

/**
 * Logcat output with a default tag for calls that give none.
 */
public class Logcat {
    private static final String DEFAULT_TAG = "Logcat";

    public static void d(String msg) {
        // String.valueOf passes the text "null" for a null message rather than null itself.
        Log.d(DEFAULT_TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(DEFAULT_TAG, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(DEFAULT_TAG, String.valueOf(msg));
    }

    public static void e(Throwable tr) {
        // The throwable's toString becomes the message, and its stack trace is logged too.
        Log.e(DEFAULT_TAG, String.valueOf(tr), tr);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }
}
