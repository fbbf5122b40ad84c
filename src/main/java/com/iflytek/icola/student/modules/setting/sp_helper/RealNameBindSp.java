/*
 * Stores one boolean flag per signed-in user in the app's default SharedPreferences. Each user
 * gets a separate key, so switching users never reads another user's value.
 */
package com.iflytek.icola.student.modules.setting.sp_helper;

import android.content.SharedPreferences;

import com.iflytek.icola.lib_base.util.sp.AbstractSharePreferenceOperate;
import com.iflytek.icola.student.app.StudentModuleManager;
import com.iflytek.icola.student.utils.SPHelper;

public class RealNameBindSp extends AbstractSharePreferenceOperate<Boolean> {

    private static final String SP_KEY = "RealNameBindSp";

    @Override
    protected SharedPreferences getSharedPreferences() {
        return SPHelper.getDefaultSharedPreferences(StudentModuleManager.getInstance().getApplication());
    }

    @Override
    protected String getKey() {
        // The key is the constant plus the current user id; for user id 42 it becomes
        // RealNameBindSp_42.
        return SP_KEY + "_" + StudentModuleManager.getInstance().getCurrentUserId();
    }

    @Override
    protected Boolean get(SharedPreferences sharedPreferences, String key) {
        // A missing entry reads as false.
        return sharedPreferences.getBoolean(key, false);
    }

    @Override
    protected boolean save(SharedPreferences sharedPreferences, String key, Boolean userInfoModel) {
        // A null value is stored as false. commit() writes synchronously and returns whether the
        // write succeeded.
        return sharedPreferences.edit()
                .putBoolean(key, userInfoModel == null ? false : userInfoModel)
                .commit();
    }
}
