/*
 * Stores an integer execute-time value for the rapid calculation competition, kept separately for
 * each user and work id in the homework SharedPreferences. It reads 0 when nothing has been saved.
 */
package com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.sp;

import android.content.SharedPreferences;

import com.iflytek.icola.lib_base.util.sp.AbstractSharePreferenceOperate;
import com.iflytek.icola.student.app.StudentModuleManager;
import com.iflytek.icola.student.utils.SPHelper;

public class RapidCalcCompetitionHomeWorkExecuteTimeSp extends AbstractSharePreferenceOperate<Integer> {

    private String mWorkId;

    public RapidCalcCompetitionHomeWorkExecuteTimeSp(String workId) {
       mWorkId = workId;
    }

    @Override
    protected SharedPreferences getSharedPreferences() {
        return SPHelper.getHomeworkSharedPreferences(StudentModuleManager.getInstance().getApplication());
    }

    @Override
    protected String getKey() {
        // User and work id are joined with "_", for example
        // "key_rapid_calc_competition_work_execute_time_u1_w9".
        return "key_rapid_calc_competition_work_execute_time_"+StudentModuleManager.getInstance().getCurrentUserId()+"_"+mWorkId;
    }
    @Override
    protected Integer get(SharedPreferences sp, String key) {
        // Returns 0 for a work that was never saved.
        return sp.getInt(key,0);
    }

    @Override
    protected boolean save(SharedPreferences sp, String key, Integer value) {
        // The Integer is unboxed for putInt, so a null value throws NullPointerException.
        return sp.edit().putInt(key,value).commit();
    }
}
