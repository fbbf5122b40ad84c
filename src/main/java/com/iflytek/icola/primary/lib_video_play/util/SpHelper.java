/*
 * Stores and reads one boolean, whether video playback should be landscape, in the app's default
 * SharedPreferences. The preferences object is looked up once and then kept in a static field.
 */
package com.iflytek.icola.primary.lib_video_play.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * SharedPreferences helper
 *
 */
public class SpHelper {
    private static final String KEY_PLAY_ORIENTATION = "playOrientation";

    /**
     * Filled by the first call to getSharedPreferences and reused afterwards, whichever Context
     * later calls pass in.
     */
    private static SharedPreferences sp;

    private SpHelper() {
        throw new RuntimeException("you cannot initialize SPHelper!");
    }

    public static SharedPreferences getSharedPreferences(Context context) {
        if (sp == null) {
            sp = PreferenceManager.getDefaultSharedPreferences(context);
        }
        return sp;
    }

    public static void savePlayOrientation(Context context, boolean isLandscape) {
        getSharedPreferences(context).edit().putBoolean(KEY_PLAY_ORIENTATION, isLandscape).commit();
    }

    public static boolean getPlayOrientation(Context context) {
        // Returns false, meaning not landscape, until savePlayOrientation has stored a value.
        return getSharedPreferences(context).getBoolean(KEY_PLAY_ORIENTATION, false);
    }

}
