/*
 * Keeps a per-user boolean guide flag for Chinese speech homework in the homework
 * SharedPreferences. The key holds only the user id, so one flag covers every work.
 */
package com.iflytek.icola.student.modules.chinese_homework.sp;

import android.content.SharedPreferences;

import com.iflytek.icola.lib_base.util.sp.AbstractSharePreferenceOperate;
import com.iflytek.icola.student.app.StudentModuleManager;
import com.iflytek.icola.student.utils.SPHelper;

/**
 * 中文语音作业引导标记
 */
public class ChineseSpeechHomeWorkGuideSp extends AbstractSharePreferenceOperate<Boolean> {

    @Override
    protected SharedPreferences getSharedPreferences() {
        return SPHelper.getHomeworkSharedPreferences(StudentModuleManager.getInstance().getApplication());
    }

    @Override
    protected String getKey() {
        return "key_chinese_speech_work_guide_"
                + StudentModuleManager.getInstance().getCurrentUserId();
    }

    @Override
    protected Boolean get(SharedPreferences sharedPreferences, String key) {
        // Reads false until something is saved.
        return sharedPreferences.getBoolean(key, false);
    }

    @Override
    protected boolean save(SharedPreferences sharedPreferences, String key, Boolean value) {
        return sharedPreferences.edit().putBoolean(key, value).commit();
    }

    public void removeTime() {
        // Deletes this user's flag, after which get returns false again.
        getSharedPreferences().edit().remove(getKey()).commit();
    }
}
