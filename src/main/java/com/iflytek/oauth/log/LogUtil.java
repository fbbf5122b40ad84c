/*
 * A static flag gates info-level logging; while it is off, info does nothing.
 */
package com.iflytek.oauth.log;

import android.util.Log;

/**
 * 登录 SDK 的日志，LoginManager.setDebugLog(true) 时才输出
 */
public class LogUtil {
    /**
     * Static, so the switch is shared by all callers in the process; it stays off until
     * setDebug(true).
     */
    private static boolean sDebug = false;

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static void info(String tag, String msg) {
        if (sDebug) {
            Log.i(tag, String.valueOf(msg));
        }
    }
}
