/*
 * Reads and writes per-user, per-week, per-question flags and counts in shared preferences through
 * SharedPreferencesHelper.
 */
package com.iflytek.icola.student.modules.chinese_homework.util;

import android.content.Context;

import com.iflytek.icola.lib_utils.SharedPreferencesHelper;

/**
 * 缓存工具类
 */
public class SharedPreferencesUtil {

    /**
     * The key is the three ids concatenated with no separator; the int variant appends
     * "noStandard" so the boolean and the count never share a key.
     */
    public static void putHasNoStandard(Context context, String userId, String weekId, String questionId, boolean hasNoStandard) {
        SharedPreferencesHelper.putBoolean(context, userId + weekId + questionId, hasNoStandard);
    }

    public static void putNoStandard(Context context, String userId, String weekId, String questionId, int noStandard) {
        SharedPreferencesHelper.putInt(context, userId + weekId + questionId + "noStandard", noStandard);
    }

    /**
     * Returns false when nothing was stored; getNoStandard returns 0 in that case.
     */
    public static boolean getHasNoStandard(Context context, String userId, String weekId, String questionId) {
        return SharedPreferencesHelper.getBoolean(context, userId + weekId + questionId, false);
    }

    public static int getNoStandard(Context context, String userId, String weekId, String questionId) {
        return SharedPreferencesHelper.getInt(context, userId + weekId + questionId + "noStandard", 0);
    }
}
