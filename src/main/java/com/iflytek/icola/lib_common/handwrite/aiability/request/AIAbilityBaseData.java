/*
 * Process-wide settings for the AI requests, kept in public static fields. They are filled by one
 * of two init overloads and changed by setLoggable and setDebugURL, and an exception log listener
 * is registered with ExceptionLogManager. Both init overloads set sIsInit and pass the context and
 * uid to AuthHelper.
 */
package com.iflytek.icola.lib_common.handwrite.aiability.request;

import android.content.Context;

import com.iflytek.icola.lib_common.handwrite.aiability.auth.AuthHelper;
import com.iflytek.icola.lib_common.handwrite.aiability.log.ExceptionLogListener;
import com.iflytek.icola.lib_common.handwrite.aiability.log.ExceptionLogManager;

public class AIAbilityBaseData {

    /**
     * Public static mutable fields: any code can overwrite them, and every reader sees the latest
     * value.
     */
    public static String sAppId = "YOUR_APP_ID";
    public static String sAppSerect = "YOUR_APP_SECRET";
    public static String sUid;
    public static String sDeviceId;
    public static String sDf;
    public static String sRequestId;
    /**
     * Holds "0.2" until the longer init overload replaces it with its version argument.
     */
    public static String sVersion = "0.2";
    public static boolean sIsDebug = false;
    /**
     * Only the init overloads set this, always to true; nothing in this class sets it back to
     * false.
     */
    public static boolean sIsInit = false;
    /**
     * Starts true; setDebugURL is the only method here that changes it, and it only ever sets
     * false.
     */
    public static boolean sReleaseURL = true;

    /**
     * 设置基本参数
     */
    public static void init(Context context, String appId, String df, String requestId,
                            String uid, String version, boolean isDebug) {
        sDf = df;
        sRequestId = requestId;
        sUid = uid;
        sVersion = version;
        sIsDebug = isDebug;
        sIsInit = true;

        // Runs after the static fields are set, so AuthHelper gets the same uid that was just
        // stored in sUid.
        AuthHelper.getInstance().init(context, uid);
    }

    /**
     * 灌入用户ID
     */
    public static void init(Context context, String uid) {
        // Unlike the longer overload, this leaves sDf, sRequestId, sVersion and sIsDebug at their
        // earlier values.
        sUid = uid;
        sIsInit = true;

        AuthHelper.getInstance().init(context, uid);
    }

    /**
     * 设置log开关
     */
    public static void setLoggable(boolean isLoggable) {
        // Writes the same flag that the longer init overload sets from isDebug, so whichever runs
        // last decides its value.
        sIsDebug = isLoggable;
    }


    /**
     * 切换到调试地址
     */
    public static void setDebugURL() {
        sReleaseURL = false;
    }

    /**
     * 设置异常日志监听
     */
    public static void setExceptionLogListener(ExceptionLogListener listener) {
        ExceptionLogManager.getInstance().setExceptionLogListener(listener);
    }
}
