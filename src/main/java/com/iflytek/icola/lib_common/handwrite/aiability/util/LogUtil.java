/*
 * Sends debug and error messages to Android's Log only while the static flag
 * AIAbilityBaseData.sIsDebug is true; otherwise each call does nothing.
 */
package com.iflytek.icola.lib_common.handwrite.aiability.util;

import android.util.Log;

import com.iflytek.icola.lib_common.handwrite.aiability.request.AIAbilityBaseData;

/**
 * AI 能力的日志，开关是 AIAbilityBaseData.setLoggable。
 */
public class LogUtil {

    public static void d(String tag, String msg) {
        if (AIAbilityBaseData.sIsDebug) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (AIAbilityBaseData.sIsDebug) {
            Log.e(tag, msg);
        }
    }
}
