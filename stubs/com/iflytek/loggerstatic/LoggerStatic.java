/*
 * Stand-in for the maker's analytics SDK (com.iflytek.loggerstatic), an analytics service that
 * isn't rebuilt: it keeps the settings the app gives it and writes each event to the log, tagged
 * with the app key, channel and user; nothing is sent anywhere.
 */
package com.iflytek.loggerstatic;

import android.app.Application;
import android.util.Log;

import com.iflytek.loggerstatic.entity.Message;

public class LoggerStatic {
    private static final String TAG = "LoggerStatic";

    private static String sAppKey;
    private static String sChannel;
    private static String sUserId;
    private static boolean sDebug;
    private static boolean sInitialized;

    public static void init(Application application, String appKey, String channel, boolean enabled) {
        sAppKey = appKey;
        sChannel = channel;
        sInitialized = enabled;
    }

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static void setUserId(String userId) {
        sUserId = userId;
    }

    /**
     * Logs the event when init has run; in debug mode at info level, otherwise at debug level.
     */
    public static void doLog(Message message) {
        if (!sInitialized || message == null) {
            return;
        }
        String line = "app=" + sAppKey + " channel=" + sChannel + " user=" + sUserId + " " + message;
        if (sDebug) {
            Log.i(TAG, line);
        } else {
            Log.d(TAG, line);
        }
    }
}
