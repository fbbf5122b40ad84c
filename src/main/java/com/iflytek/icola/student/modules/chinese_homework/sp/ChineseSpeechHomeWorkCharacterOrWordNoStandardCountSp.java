/*
 * Keeps an integer count of clicks on non-standard characters or words in the homework
 * SharedPreferences, one count for each user, work and question type. It supplies the store, the
 * key and a typed int read and write to the generic operate base class.
 */
package com.iflytek.icola.student.modules.chinese_homework.sp;

import android.content.SharedPreferences;

import com.iflytek.icola.lib_base.util.sp.AbstractSharePreferenceOperate;
import com.iflytek.icola.student.app.StudentModuleManager;
import com.iflytek.icola.student.utils.SPHelper;

/**
 * 语音 点读/朗读训练 字词有多少不规范点击次数统计
 */
public class ChineseSpeechHomeWorkCharacterOrWordNoStandardCountSp extends AbstractSharePreferenceOperate<Integer> {

    private String mWorkId;
    private String mQuesType;

    public ChineseSpeechHomeWorkCharacterOrWordNoStandardCountSp(String workId, String quesType) {
        this.mWorkId = workId;
        this.mQuesType = quesType;
    }

    @Override
    protected SharedPreferences getSharedPreferences() {
        return SPHelper.getHomeworkSharedPreferences(StudentModuleManager.getInstance().getApplication());
    }

    @Override
    protected String getKey() {
        // User id, work id and question type are joined with underscores, so each combination
        // keeps its own count. The user id is read again on each call.
        return "key_chinese_speech_work_no_standard_count_"
                + StudentModuleManager.getInstance().getCurrentUserId() + "_" + mWorkId + "_" + mQuesType;
    }

    @Override
    protected Integer get(SharedPreferences sharedPreferences, String key) {
        // A missing entry reads as 0, so counting starts from zero.
        return sharedPreferences.getInt(key, 0);
    }

    @Override
    protected boolean save(SharedPreferences sharedPreferences, String key, Integer value) {
        return sharedPreferences.edit().putInt(key, value).commit();
    }
}
