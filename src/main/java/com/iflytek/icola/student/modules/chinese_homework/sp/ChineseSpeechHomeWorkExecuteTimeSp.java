/*
 * Keeps the execution time for one Chinese speech homework as an int in the homework
 * SharedPreferences, one entry per user and work, and can delete that entry.
 */
package com.iflytek.icola.student.modules.chinese_homework.sp;

import android.content.SharedPreferences;

import com.iflytek.icola.lib_base.util.sp.AbstractSharePreferenceOperate;
import com.iflytek.icola.student.app.StudentModuleManager;
import com.iflytek.icola.student.utils.SPHelper;

/**
 * 中文语音执行作业的时间
 */
public class ChineseSpeechHomeWorkExecuteTimeSp extends AbstractSharePreferenceOperate<Integer> {

    private String mWorkId;

    public ChineseSpeechHomeWorkExecuteTimeSp(String workId) {
        this.mWorkId = workId;
    }

    @Override
    protected SharedPreferences getSharedPreferences() {
        return SPHelper.getHomeworkSharedPreferences(StudentModuleManager.getInstance().getApplication());
    }

    @Override
    protected String getKey() {
        return "key_chinese_speech_work_execute_time_"
                + StudentModuleManager.getInstance().getCurrentUserId() + "_" + mWorkId;
    }

    @Override
    protected Integer get(SharedPreferences sharedPreferences, String key) {
        // Reads 0 when nothing is stored or after removeTime.
        return sharedPreferences.getInt(key, 0);
    }

    @Override
    protected boolean save(SharedPreferences sharedPreferences, String key, Integer value) {
        // commit writes synchronously and returns whether the write succeeded.
        return sharedPreferences.edit().putInt(key, value).commit();
    }

    public void removeTime() {
        // The key is rebuilt from the current user, so this removes only that user's entry for
        // this work; get then falls back to 0.
        getSharedPreferences().edit().remove(getKey()).commit();
    }
}
