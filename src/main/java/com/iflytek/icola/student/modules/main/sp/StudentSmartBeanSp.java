/*
 * Stores one smart bean count per user in the homework shared preferences. It supplies the store,
 * the per-user key and the integer read and write that the base class's get and save rely on.
 */
package com.iflytek.icola.student.modules.main.sp;

import android.content.SharedPreferences;

import com.iflytek.icola.lib_base.util.sp.AbstractSharePreferenceOperate;
import com.iflytek.icola.student.app.StudentModuleManager;
import com.iflytek.icola.student.utils.SPHelper;

public class StudentSmartBeanSp extends AbstractSharePreferenceOperate<Integer> {
    @Override
    protected SharedPreferences getSharedPreferences() {
        return SPHelper.getHomeworkSharedPreferences(StudentModuleManager.getInstance().getApplication());
    }

    @Override
    protected String getKey() {
        return "key_smart_beans_" + StudentModuleManager.getInstance().getCurrentUserId();
    }

    @Override
    protected Integer get(SharedPreferences sharedPreferences, String key) {
        // A user with nothing saved reads as 0 beans.
        return sharedPreferences.getInt(key, 0);
    }

    @Override
    protected boolean save(SharedPreferences sharedPreferences, String key, Integer beans) {
        // Passing null throws NullPointerException when beans is unboxed for putInt. commit writes
        // synchronously and reports whether it succeeded.
        return sharedPreferences.edit().putInt(key, beans).commit();
    }
}
