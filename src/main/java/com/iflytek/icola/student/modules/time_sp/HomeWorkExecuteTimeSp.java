/*
 * Keeps one integer per signed-in user and homework work id in the homework shared preferences,
 * through the base class's get and save hooks; removeTime deletes that entry.
 */
package com.iflytek.icola.student.modules.time_sp;

import android.content.SharedPreferences;

import com.iflytek.icola.lib_base.util.sp.AbstractSharePreferenceOperate;
import com.iflytek.icola.student.app.StudentModuleManager;
import com.iflytek.icola.student.utils.SPHelper;

public class HomeWorkExecuteTimeSp extends AbstractSharePreferenceOperate<Integer> {

    private String mWorkId;

    public HomeWorkExecuteTimeSp(String workId) {
        mWorkId = workId;
    }

    @Override
    protected SharedPreferences getSharedPreferences() {
        return SPHelper.getHomeworkSharedPreferences(StudentModuleManager.getInstance().getApplication());
    }

    @Override
    protected String getKey() {
        // The key is the fixed prefix, then the current user id, then "_" and the work id, so user
        // "u1" and work "w9" end in "u1_w9". Each user therefore keeps a separate value for the
        // same work.
        return "key_personalized_exercise_work_execute_time" +
                StudentModuleManager.getInstance().getCurrentUserId() + "_" +
                mWorkId;
    }

    @Override
    protected Integer get(SharedPreferences pSharedPreferences, String key) {
        // A key that has never been saved reads as 0.
        return pSharedPreferences.getInt(key,0);
    }

    @Override
    protected boolean save(SharedPreferences pSharedPreferences, String key, Integer object) {
        // commit writes synchronously and returns whether it succeeded, while removeTime uses
        // apply, which does not report a result.
        return pSharedPreferences.edit().putInt(key, object).commit();
    }

    public void removeTime() {
        getSharedPreferences().edit().remove(getKey()).apply();
    }
}
