/*
 * Stores one integer per user and work id in the homework SharedPreferences and reads back 0 when
 * nothing is stored yet.
 */
package com.iflytek.icola.student.modules.math_homework.interact.util;

import android.content.SharedPreferences;

import com.iflytek.icola.lib_base.util.sp.AbstractSharePreferenceOperate;
import com.iflytek.icola.student.app.StudentModuleManager;
import com.iflytek.icola.student.utils.SPHelper;

public class InteractExerciseHomePageExecuteTimeSp extends AbstractSharePreferenceOperate<Integer> {
    private String mWorkId;

    public InteractExerciseHomePageExecuteTimeSp(String workId) {
        mWorkId = workId;
    }

    @Override
    protected SharedPreferences getSharedPreferences() {
        return SPHelper.getHomeworkSharedPreferences(StudentModuleManager.getInstance().getApplication());
    }

    @Override
    protected String getKey() {
        // The key joins the current user id and the work id. For user "u1" and work "w9" it is
        // "key_interact_exercise_home_execute_time_u1_w9", so different users and works never
        // share a value.
        return "key_interact_exercise_home_execute_time_" + StudentModuleManager.getInstance().getCurrentUserId() + "_" + mWorkId;
    }

    @Override
    protected Integer get(SharedPreferences sp, String key) {
        return sp.getInt(key, 0);
    }

    @Override
    protected boolean save(SharedPreferences sp, String key, Integer value) {
        // commit writes synchronously and returns whether the write succeeded. That result is
        // passed on to the caller.
        return sp.edit().putInt(key, value).commit();
    }
}
