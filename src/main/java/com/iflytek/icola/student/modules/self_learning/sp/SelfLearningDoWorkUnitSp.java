/*
 * Persists one string per current user and subject in the homework SharedPreferences file. The
 * base class's operations call the hooks here for the preferences file, the key, and reading and
 * writing. Because the user id is read each time the key is built, the same instance reads a
 * different entry after the current user changes.
 */
package com.iflytek.icola.student.modules.self_learning.sp;

import android.content.SharedPreferences;

import com.iflytek.icola.lib_base.util.sp.AbstractSharePreferenceOperate;
import com.iflytek.icola.student.app.StudentModuleManager;
import com.iflytek.icola.student.utils.SPHelper;

/**
 * 缓存自主学习做题的单元信息
 */

public class SelfLearningDoWorkUnitSp extends AbstractSharePreferenceOperate<String> {

    private String mSubjectCode;

    public SelfLearningDoWorkUnitSp(String subjectCode) {
        mSubjectCode = subjectCode;
    }

    @Override
    protected SharedPreferences getSharedPreferences() {
        return SPHelper.getHomeworkSharedPreferences(StudentModuleManager.getInstance().getApplication());
    }

    @Override
    protected String getKey() {
        // Example: user id 42 and subject code math give "key_self_learning_do_work_unit42_math";
        // there is no separator between prefix and user id.
        return "key_self_learning_do_work_unit" + StudentModuleManager.getInstance().getCurrentUserId() + "_" + mSubjectCode;
    }

    @Override
    protected String get(SharedPreferences sp, String key) {
        // A missing entry reads as an empty string rather than null.
        return sp.getString(key, "");
    }

    @Override
    protected boolean save(SharedPreferences sp, String key, String value) {
        // commit() writes synchronously and returns whether the write succeeded, and that result
        // is passed back to the caller.
        return sp.edit().putString(key, value).commit();
    }
}
