/*
 * Keeps one boolean flag per current user in the student module's default shared preferences,
 * through the key, read and write hooks of AbstractSharePreferenceOperate.
 */
package com.iflytek.icola.student.modules.colorful_homework.sp_helper;

import android.content.SharedPreferences;

import com.iflytek.icola.lib_base.util.sp.AbstractSharePreferenceOperate;
import com.iflytek.icola.student.app.StudentModuleManager;
import com.iflytek.icola.student.utils.SPHelper;

public class ReDoBackedColorFulHomeWorkSp extends AbstractSharePreferenceOperate<Boolean> {
    private final static String SP_KEY = "ReDoBackedColorFulHomeWorkSp";

    @Override
    protected SharedPreferences getSharedPreferences() {
        return SPHelper.getDefaultSharedPreferences(StudentModuleManager.getInstance().getApplication());
    }

    @Override
    protected String getKey() {
        // The user id is appended to the fixed prefix, so each user reads a separate flag; user id
        // 42 gives the key ReDoBackedColorFulHomeWorkSp42.
        return SP_KEY + StudentModuleManager.getInstance().getCurrentUserId();
    }

    @Override
    protected Boolean get(SharedPreferences sharedPreferences, String s) {
        // A key that has never been written reads as true.
        return sharedPreferences.getBoolean(s, true);
    }

    @Override
    protected boolean save(SharedPreferences sharedPreferences, String s, Boolean b) {
        // A null value is stored as false; commit() writes synchronously and returns whether the
        // write succeeded.
        return sharedPreferences.edit().putBoolean(s, b == null ? false : b).commit();
    }
}
