/*
 * Opens SharedPreferences in private mode for a given file name, for a fixed homework
 * execution-time file, or as the app's default preferences. Each method only returns what the
 * platform call gives back.
 */
package com.iflytek.icola.student.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SPHelper {
    /**
     * Every caller of getHomeworkSharedPreferences shares this one file name.
     */
    private static final String FILE_NAME_HOMEWORK_SP = "student_homework_execute_time_sp";

    public static SharedPreferences getSharedPreferences(Context context, String fileName) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static SharedPreferences getHomeworkSharedPreferences(Context context) {
        return getSharedPreferences(context, FILE_NAME_HOMEWORK_SP);
    }

    /**
     * Gets a default shared preferences <p> 获取默认的SP
     */
    public static SharedPreferences getDefaultSharedPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
