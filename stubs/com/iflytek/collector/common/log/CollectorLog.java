/*
 * Stand-in for part of the maker's analytics collector SDK, which can't be had. Analytics is a service
 * that isn't rebuilt: events are written to the log and nothing is sent anywhere.
 */
package com.iflytek.collector.common.log;

import android.util.Log;

public class CollectorLog {
    private static volatile boolean sDebug;

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static void debug(String tag, String msg) {
        if (sDebug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
