/*
 * Stores a per-user, per-work long value in the homework preferences file, and returns 0 when none
 * has been saved.
 */
package com.iflytek.icola.student.modules.math_homework.rapid_calc_competition_new.sp;

import android.content.SharedPreferences;

import com.iflytek.icola.lib_base.util.sp.AbstractSharePreferenceOperate;
import com.iflytek.icola.student.app.StudentModuleManager;
import com.iflytek.icola.student.utils.SPHelper;

import java.io.File;

public class NewRapidCalcTimeClockSp extends AbstractSharePreferenceOperate<Long> {

    private String mWorkId;

    public NewRapidCalcTimeClockSp(String workId) {
        mWorkId = workId;
    }

    @Override
    protected SharedPreferences getSharedPreferences() {
        return SPHelper.getHomeworkSharedPreferences(StudentModuleManager.getInstance().getApplication());
    }

    @Override
    protected String getKey() {
        // Unlike the music key, there is no underscore before the user id: user u1 and work w9
        // give key_new_rapid_calc_time_clocku1/w9 with a slash separator.
        return "key_new_rapid_calc_time_clock" + StudentModuleManager.getInstance().getCurrentUserId() + File.separator + mWorkId;
    }

    @Override
    protected Long get(SharedPreferences sp, String key) {
        return sp.getLong(key, 0);
    }

    @Override
    protected boolean save(SharedPreferences sp, String key, Long value) {
        // commit writes synchronously, and its boolean reports whether the write succeeded.
        return sp.edit().putLong(key, value).commit();
    }

}
