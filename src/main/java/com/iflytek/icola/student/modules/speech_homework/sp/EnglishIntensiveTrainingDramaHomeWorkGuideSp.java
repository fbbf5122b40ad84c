/*
 * Stores a per-user boolean flag in the homework SharedPreferences, which reads back as true while
 * nothing has been saved. The base operate class calls getSharedPreferences, getKey and the
 * get/save hooks. removeTime deletes the entry, so the next read returns the default again.
 */
package com.iflytek.icola.student.modules.speech_homework.sp;

import android.content.SharedPreferences;

import com.iflytek.icola.lib_base.util.sp.AbstractSharePreferenceOperate;
import com.iflytek.icola.student.app.StudentModuleManager;
import com.iflytek.icola.student.utils.SPHelper;

public class EnglishIntensiveTrainingDramaHomeWorkGuideSp extends AbstractSharePreferenceOperate<Boolean> {

    private static final String KEY_ENGLISH_TRAINING_DRAMA_WORK_GUIDE = "key_english_training_drama_work_guide";

    public EnglishIntensiveTrainingDramaHomeWorkGuideSp() {

    }


    @Override
    protected SharedPreferences getSharedPreferences() {
        return SPHelper.getHomeworkSharedPreferences(StudentModuleManager.getInstance().getApplication());
    }

    @Override
    protected String getKey() {
        // The key is the constant followed directly by the current user id, with no separator;
        // user "42" gives "key_english_training_drama_work_guide42". It is recomputed on every
        // call, so switching users addresses a different flag.
        return KEY_ENGLISH_TRAINING_DRAMA_WORK_GUIDE+ StudentModuleManager.getInstance().getCurrentUserId();
    }

    @Override
    protected Boolean get(SharedPreferences sharedPreferences, String key) {
        // An absent key reads as true.
        return sharedPreferences.getBoolean(key, true);
    }

    @Override
    protected boolean save(SharedPreferences sharedPreferences, String key, Boolean value) {
        // commit writes synchronously, and its success flag is returned to the base class.
        return sharedPreferences.edit().putBoolean(key, value).commit();
    }

    public void removeTime(){
        // The commit result is not returned from this method.
        getSharedPreferences().edit().remove(getKey()).commit();
    }
}
