/*
 * Stores one-time flags in a single named SharedPreferences file, which is fetched once and then
 * held in a static field. Each flag reads true until its setter writes false, so "first time"
 * means no false has been stored yet for that key.
 */
package com.iflytek.icola.student.modules.math_homework.rapidcalculation.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.iflytek.icola.lib_utils.SharedPreferencesHelper;

public final class SPHelper {
    private SPHelper() {
        // Throwing here stops even reflective construction from creating an instance.
        throw new RuntimeException("you cannot initialize SPHelper!");
    }

    private static final String SP_NAME = "com.iflytek.icola.module_math.modules.auto_assess.MathDoWorkActivity";

    private static SharedPreferences sp;

    private static SharedPreferences getSharedPreferences(Context mContext) {
        // The context is used only on the first call; later calls return the cached preferences
        // whatever context they pass.
        if (sp == null) {
            sp = SharedPreferencesHelper.getPreferences(mContext, SP_NAME);
        }
        return sp;
    }

    private static final String USER_FIRST_DO_MATH_HOMEWORK="%s-FirstRun";

    public static boolean isFirstDoMathHomework(Context mContext,String workId) {
        // With workId "w1" the key is "w1-FirstRun", so each homework keeps its own flag.
        return getSharedPreferences(mContext).getBoolean(String.format(USER_FIRST_DO_MATH_HOMEWORK,workId), true);
    }

    private static final String USER_FIRST_DO_MATH_RAPID_CALC_NEW="FirstRun_RapidCalc_New";
    public static boolean isFirstDoRapidCalcNew(Context mContext, String classId) {
        return getSharedPreferences(mContext).getBoolean(String.format(USER_FIRST_DO_MATH_RAPID_CALC_NEW,classId), true);
    }

    public static void setFirstDoRapidCalcNewDone(Context mContext, String classId) {
        // commit writes the change synchronously on the calling thread before returning.
        getSharedPreferences(mContext).edit()
                .putBoolean(String.format(USER_FIRST_DO_MATH_RAPID_CALC_NEW,classId), false).commit();
    }

    public static void setFirstDoMathHomeworkDone(Context mContext,String workId) {
        getSharedPreferences(mContext).edit()
                .putBoolean(String.format(USER_FIRST_DO_MATH_HOMEWORK,workId), false).commit();
    }
}
