/*
 * Stores a per-user, per-work on/off flag in the homework preferences file, and reads it as on
 * when nothing has been saved.
 */
package com.iflytek.icola.student.modules.math_homework.rapid_calc_competition_new.sp;

import android.content.SharedPreferences;

import com.iflytek.icola.lib_base.util.sp.AbstractSharePreferenceOperate;
import com.iflytek.icola.student.app.StudentModuleManager;
import com.iflytek.icola.student.utils.SPHelper;

import java.io.File;

public class NewRapidCalcBgMusicSp extends AbstractSharePreferenceOperate<Boolean> {

    /**
     * Returned by get when no value exists under the key, so the flag counts as on until false is
     * saved.
     */
    private final boolean DEFAULT_STATUS = true;
    private String mWorkId;

    public NewRapidCalcBgMusicSp(String workId) {
        mWorkId = workId;
    }

    @Override
    protected SharedPreferences getSharedPreferences() {
        return SPHelper.getHomeworkSharedPreferences(StudentModuleManager.getInstance().getApplication());
    }

    @Override
    protected String getKey() {
        // User u1 and work w9 give key_new_rapid_calc_bg_music_u1/w9 with a slash separator; the
        // user id is read on each call, so the key follows the current user.
        return "key_new_rapid_calc_bg_music_" + StudentModuleManager.getInstance().getCurrentUserId() + File.separator+mWorkId;
    }

    @Override
    protected Boolean get(SharedPreferences sp, String key) {
        return sp.getBoolean(key, DEFAULT_STATUS);
    }

    @Override
    protected boolean save(SharedPreferences sp, String key, Boolean value) {
        return sp.edit().putBoolean(key, value).commit();
    }

}
