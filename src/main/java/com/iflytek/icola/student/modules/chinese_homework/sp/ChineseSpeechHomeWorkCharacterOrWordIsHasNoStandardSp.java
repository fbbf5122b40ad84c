/*
 * Stores a boolean in the homework SharedPreferences, keyed by user, work and question type,
 * recording whether the non-standard character or word prompt has been clicked. It supplies the
 * store, the key and a typed read and write to the generic operate base class.
 */
package com.iflytek.icola.student.modules.chinese_homework.sp;

import android.content.SharedPreferences;

import com.iflytek.icola.lib_base.util.sp.AbstractSharePreferenceOperate;
import com.iflytek.icola.student.app.StudentModuleManager;
import com.iflytek.icola.student.utils.SPHelper;

/**
 * 语音 点读/朗读训练 字词是否需要干预是否有被点击过
 */
public class ChineseSpeechHomeWorkCharacterOrWordIsHasNoStandardSp extends AbstractSharePreferenceOperate<Boolean> {

    private String mWorkId;
    private String mQuesType;

    public ChineseSpeechHomeWorkCharacterOrWordIsHasNoStandardSp(String workId, String quesType) {
        this.mWorkId = workId;
        this.mQuesType = quesType;
    }

    @Override
    protected SharedPreferences getSharedPreferences() {
        return SPHelper.getHomeworkSharedPreferences(StudentModuleManager.getInstance().getApplication());
    }

    @Override
    protected String getKey() {
        // The current user id is read on every call, so one instance points at a different entry
        // after a user switch.
        return "key_chinese_speech_work_click_remove_no_standard_"
                + StudentModuleManager.getInstance().getCurrentUserId() + "_" + mWorkId + "_" + mQuesType;
    }

    @Override
    protected Boolean get(SharedPreferences sharedPreferences, String key) {
        // A key that was never saved reads as false.
        return sharedPreferences.getBoolean(key, false);
    }

    @Override
    protected boolean save(SharedPreferences sharedPreferences, String key, Boolean value) {
        return sharedPreferences.edit().putBoolean(key, value).commit();
    }
}
