/*
 * Persists a per-user, per-work-id flag for the rapid calculation background music in the homework
 * SharedPreferences, reading true when nothing has been stored yet. It supplies the store, key,
 * and typed read and write to the base class, which handles the rest.
 */
package com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.sp;

import android.content.SharedPreferences;

import com.iflytek.icola.lib_base.util.sp.AbstractSharePreferenceOperate;
import com.iflytek.icola.student.app.StudentModuleManager;
import com.iflytek.icola.student.utils.SPHelper;

import java.io.File;

public class RapidCalcBgMusicSp extends AbstractSharePreferenceOperate<Boolean> {


    private final boolean DEFAULT_STATUS;

    private String mWorkId;

    public RapidCalcBgMusicSp(String workId){
        DEFAULT_STATUS = true;
        mWorkId = workId;
    }


    @Override
    protected SharedPreferences getSharedPreferences() {
        return SPHelper.getHomeworkSharedPreferences(StudentModuleManager.getInstance().getApplication());
    }

    @Override
    protected String getKey() {
        // The key combines the current user id and the work id, so each work keeps its own
        // setting, for example user "u1" and work "w9" give "key_rapid_calc_bg_music_u1/w9" with
        // Android's "/" separator.
        return "key_rapid_calc_bg_music_" + StudentModuleManager.getInstance().getCurrentUserId()+ File.separator+mWorkId;
    }

    @Override
    protected Boolean get(SharedPreferences sp, String key) {
        // A missing key falls back to DEFAULT_STATUS, so music counts as on until the user saves a
        // value.
        return sp.getBoolean(key,DEFAULT_STATUS);
    }

    @Override
    protected boolean save(SharedPreferences sp, String key, Boolean value) {
        // commit() writes synchronously and returns whether the write succeeded, which becomes
        // this method's result.
        return sp.edit().putBoolean(key,value).commit();
    }
}
