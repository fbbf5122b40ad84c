/*
 * Keeps two strings, the SMS-login captcha id and a captcha config, in one private
 * SharedPreferences file opened through the application context. Each getter returns null until
 * the matching save has run.
 */
package com.iflytek.oauth.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 短信登录图形验证码的 id 与自定义配置，保存在本地
 */
public class CaptchaStore {

    private static final String SP_NAME = "oauth_captcha";
    private static final String KEY_SMS_LOGIN_CAPTCHA_ID = "smsLoginCaptchaId";
    private static final String KEY_CAPTCHA_CUSTOM_CONFIG = "captchaCustomConfig";

    private static SharedPreferences sp(Context context) {
        return context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static String getSmsLoginCaptchaId(Context context) {
        return sp(context).getString(KEY_SMS_LOGIN_CAPTCHA_ID, null);
    }

    /**
     * commit() writes synchronously, so the value is on disk when this returns, but the calling
     * thread waits for the write.
     */
    public static void saveSmsLoginCaptchaId(Context context, String captchaId) {
        sp(context).edit().putString(KEY_SMS_LOGIN_CAPTCHA_ID, captchaId).commit();
    }

    public static String getCaptchaCustomConfig(Context context) {
        return sp(context).getString(KEY_CAPTCHA_CUSTOM_CONFIG, null);
    }

    public static void saveCaptchaCustomConfig(Context context, String config) {
        sp(context).edit().putString(KEY_CAPTCHA_CUSTOM_CONFIG, config).commit();
    }
}
