/*
 * Keeps an integer execution time for one preview work of the current user in the shared homework
 * preferences, reading 0 when unset. Its key prefix differs from the intensive-training one, so
 * the two kinds of time for the same work never collide. removeTime clears this one entry.
 */
package com.iflytek.icola.student.modules.speech_homework.sp;

import android.content.SharedPreferences;

import com.iflytek.icola.lib_base.util.sp.AbstractSharePreferenceOperate;
import com.iflytek.icola.student.app.StudentModuleManager;
import com.iflytek.icola.student.utils.SPHelper;

public class EnglishPreviewHomeWorkExecuteTimeSp extends AbstractSharePreferenceOperate<Integer> {

    private static final String KEY_ENGLISH_PREVIEW_WORK_EXECUTE_TIME = "key_english_preview_work_execute_time_";

    private String mWorkId;

    public EnglishPreviewHomeWorkExecuteTimeSp(String workId) {
        mWorkId = workId;
    }


    @Override
    protected SharedPreferences getSharedPreferences() {
        return SPHelper.getHomeworkSharedPreferences(StudentModuleManager.getInstance().getApplication());
    }

    @Override
    protected String getKey() {
        // For example, user "42" and work "w1" give "key_english_preview_work_execute_time_42_w1".
        // A null work id would appear as the text "null".
        return KEY_ENGLISH_PREVIEW_WORK_EXECUTE_TIME+ StudentModuleManager.getInstance().getCurrentUserId()+"_"+mWorkId;
    }

    @Override
    protected Integer get(SharedPreferences sharedPreferences, String key) {
        // A missing entry reads as 0, the same as a fresh start.
        return sharedPreferences.getInt(key, 0);
    }

    @Override
    protected boolean save(SharedPreferences sharedPreferences, String key, Integer value) {
        // commit is synchronous, and its boolean result is returned.
        return sharedPreferences.edit().putInt(key, value).commit();
    }

    public void removeTime(){
        // This deletes only the current user's entry for this work, and the commit result is
        // ignored.
        getSharedPreferences().edit().remove(getKey()).commit();
    }
}
