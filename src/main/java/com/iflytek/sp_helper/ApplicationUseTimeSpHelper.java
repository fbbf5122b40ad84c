/*
 * Saves and reads one JSON string in the app's default SharedPreferences that describes the
 * student-app usage time setting. The preferences instance is fetched once and cached in a static
 * field; a read falls back to a Gson-serialized ArouseTimeModel default when nothing has been
 * saved.
 */
package com.iflytek.sp_helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.iflytek.model.ArouseTimeModel;

/**
 * @des: 记录application学生端使用时间段
 */
public class ApplicationUseTimeSpHelper {
    private ApplicationUseTimeSpHelper() {
        // This is a static-only holder; the constructor throws if it is invoked at all, including
        // through reflection.
        throw new RuntimeException("you cannot initialize ApplicationUseTimeSpHelper!");
    }


    /**
     * Cached after the first call, so the context passed in later calls is ignored.
     */
    private static SharedPreferences sp;

    public static SharedPreferences getSharedPreferences(Context context) {
        if (sp == null) {
            sp = PreferenceManager.getDefaultSharedPreferences(context);
        }
        return sp;
    }

    private static final String KEY_USE_STUDENT_APP_TIME = "use_student_app_time";

    public static boolean saveDefaultUseTimeArouse(Context context, String arouseModel) {
        // commit writes synchronously and returns whether the write succeeded; the caller supplies
        // an already-serialized string.
        return getSharedPreferences(context).edit().putString(KEY_USE_STUDENT_APP_TIME, arouseModel).commit();
    }

    public static String getDefaultUseTimeArouse(Context context) {
        // The default is built fresh on each call; 30 * 60 evaluates to 1800.
        return getSharedPreferences(context).getString(KEY_USE_STUDENT_APP_TIME,
                new Gson().toJson(new ArouseTimeModel(1, "每30分钟", 30 * 60, false)));
    }

}
