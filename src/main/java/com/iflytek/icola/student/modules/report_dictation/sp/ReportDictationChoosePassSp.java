/*
 * Stores one integer in the homework shared preferences under a fixed key by supplying the
 * preferences source, key, read and write hooks of AbstractSharePreferenceOperate; a read with
 * nothing stored yields -1.
 */
package com.iflytek.icola.student.modules.report_dictation.sp;

import android.content.SharedPreferences;

import com.iflytek.icola.lib_base.util.sp.AbstractSharePreferenceOperate;
import com.iflytek.icola.student.app.StudentModuleManager;
import com.iflytek.icola.student.utils.SPHelper;

public class ReportDictationChoosePassSp extends AbstractSharePreferenceOperate<Integer> {

    private static final String KEY_REPORT_DICTATION_CHOOSE_PASS_SUFFIX = "key_report_dictation_choosed_pass_spsuffix";

    @Override
    protected SharedPreferences getSharedPreferences() {
        return SPHelper.getHomeworkSharedPreferences(StudentModuleManager.getInstance().getApplication());
    }

    @Override
    protected Integer get(SharedPreferences sharedPreferences, String key) {
        return sharedPreferences.getInt(key, -1);
    }

    @Override
    protected boolean save(SharedPreferences sharedPreferences, String key, Integer targetValue) {
        // commit() writes synchronously and returns whether the write succeeded; a null
        // targetValue throws when it is unboxed for putInt.
        return sharedPreferences.edit().putInt(key, targetValue).commit();
    }

    @Override
    protected String getKey() {
        return KEY_REPORT_DICTATION_CHOOSE_PASS_SUFFIX;
    }
}
