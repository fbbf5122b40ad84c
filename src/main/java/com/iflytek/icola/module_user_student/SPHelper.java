/*
 * Stores the last logged-in user id and the last tgt string in the app's default shared
 * preferences, through one preferences object that is cached on first use.
 */
package com.iflytek.icola.module_user_student;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SPHelper {

    private static final String KEY_LAST_LOGIN_USER_ID = "last_login_user_id";

    private static final String KEY_LAST_LOGIN_TGT = "last_login_tgt";

    private SPHelper() {
        throw new RuntimeException("you cannot initialize SPHelper!");
    }

    private static SharedPreferences sp;

    /**
     * The first caller's context decides which preferences object is cached; contexts passed on
     * later calls are not used.
     */
    public static SharedPreferences getSharedPreferences(Context context){
        if (sp == null){
            sp = PreferenceManager.getDefaultSharedPreferences(context);
        }
        return sp;
    }

    /**
     * commit writes synchronously and returns whether the write succeeded, so the caller learns
     * whether the id was actually stored.
     */
    public static boolean saveLastLoginUserId(Context context, String userId){
        SharedPreferences preferences = getSharedPreferences(context);
        return preferences.edit().putString(KEY_LAST_LOGIN_USER_ID, userId).commit();
    }

    /**
     * Returns null when no id has been saved yet; getLastLoginTgt behaves the same for its key.
     */
    public static String getLastLoginUserId(Context context){
        SharedPreferences preferences = getSharedPreferences(context);
        return preferences.getString(KEY_LAST_LOGIN_USER_ID, null);
    }

    public static boolean saveLastLoginTgt(Context context, String tgt){
        SharedPreferences preferences = getSharedPreferences(context);
        return preferences.edit().putString(KEY_LAST_LOGIN_TGT, tgt).commit();
    }

    public static String getLastLoginTgt(Context context){
        SharedPreferences preferences = getSharedPreferences(context);
        return preferences.getString(KEY_LAST_LOGIN_TGT, null);
    }

}
