/*
 * Constants shared across the app: a debug switch, the logcat tag, a settings key, the server base
 * address and an app identifier.
 */
package com.iflytek.base.app;

public class AppConfig {
    public static final boolean IS_DEBUG = true;

    /**
     * logcat打印前缀
     */
    public static final String LOG_TAG = "NEW_XX_TAG";
    /**
     * 用户设置护眼使用
     */
    public static final String USER_SET_EYE = "user_set_sys";

    public static final String BASE_URL = "http://203.0.113.62:18082";

    public static final String appId = "container-service";
}
