/*
 * Stores an integer execution time in the homework SharedPreferences. The key combines the current
 * user and the work id, so each user's time for each work is kept apart.
 */
package com.iflytek.icola.student.modules.answer_card.sp;

import android.content.SharedPreferences;

import com.iflytek.icola.lib_base.util.sp.AbstractSharePreferenceOperate;
import com.iflytek.icola.student.app.StudentModuleManager;
import com.iflytek.icola.student.utils.SPHelper;

public class AnswerCardHomeWorkExecuteTimeSp extends AbstractSharePreferenceOperate<Integer> {
    private String mWorkId;

    public AnswerCardHomeWorkExecuteTimeSp(String workId) {
        mWorkId = workId;
    }

    @Override
    protected SharedPreferences getSharedPreferences() {
        return SPHelper.getHomeworkSharedPreferences(StudentModuleManager.getInstance().getApplication());
    }

    @Override
    protected String getKey() {
        // The user id is read on every call, so after a user switch the same instance reads and
        // writes a different entry.
        return "key_synchronous_exercise_work_execute_time_" + StudentModuleManager.getInstance()
                .getCurrentUserId() + "_" + mWorkId;
    }

    @Override
    protected Integer get(SharedPreferences sp, String key) {
        // Reads 0 when nothing has been saved yet.
        return sp.getInt(key, 0);
    }

    @Override
    protected boolean save(SharedPreferences sp, String key, Integer info) {
        return sp.edit().putInt(key, info).commit();
    }

    public void removeTime() {
        getSharedPreferences().edit().remove(getKey()).commit();
    }
}
