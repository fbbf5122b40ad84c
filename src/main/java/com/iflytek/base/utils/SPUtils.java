/*
 * Stores and reads string values in one private preferences file, always opened through the
 * application context.
 */
package com.iflytek.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Strings in the app's one shared preferences file.
 */
public class SPUtils {
    private static final String FILE_NAME = "base_sp";

    /**
     * The application context gives the same file whichever activity or service calls, and no
     * short-lived context is kept.
     */
    private static SharedPreferences sp(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void setSP(Context context, String key, String value) {
        // apply writes to disk in the background; a getSp right after still sees the new value
        // from memory.
        sp(context).edit().putString(key, value).apply();
    }

    public static String getSp(Context context, String key, String defaultValue) {
        return sp(context).getString(key, defaultValue);
    }
}
