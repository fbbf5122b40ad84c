/*
 * Keeps one shared instance over a private preferences file. It is created on the first
 * getInstance call and reused afterwards, so the contexts passed on later calls are ignored.
 */
package com.iflytek.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The speech SDK's own preferences: its access token and request base. A missing key reads as "".
 */
public class SharedPreferenceUtil {
    private static final String FILE_NAME = "ai_sdk";
    private static SharedPreferenceUtil sInstance;
    private final SharedPreferences mPreferences;

    private SharedPreferenceUtil(Context context) {
        // Taking the application context keeps the long-lived instance from holding on to an
        // Activity.
        mPreferences = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized SharedPreferenceUtil getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SharedPreferenceUtil(context);
        }
        return sInstance;
    }

    public String getString(String key) {
        return mPreferences.getString(key, "");
    }

    public void putString(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background.
        mPreferences.edit().putString(key, value).apply();
    }
}
