/*
 * Stores one integer, the agreed authorization version, in the app's default shared preferences
 * under a fixed key; the base class builds its get and save on these hooks.
 */
package com.iflytek.icola.student.modules.main;

import android.content.SharedPreferences;

import com.iflytek.icola.lib_base.util.sp.AbstractSharePreferenceOperate;
import com.iflytek.icola.student.app.StudentModuleManager;
import com.iflytek.icola.student.utils.SPHelper;

/**
 * 用户授权（AuthorizationActivity）同意的版本号，未同意过为 -1
 */
public class UserAuthorizationVersionSp extends AbstractSharePreferenceOperate<Integer> {

    private static final String KEY = "key_user_authorization_version_code";

    @Override
    protected SharedPreferences getSharedPreferences() {
        return SPHelper.getDefaultSharedPreferences(StudentModuleManager.getInstance().getApplication());
    }

    @Override
    protected Integer get(SharedPreferences sharedPreferences, String key) {
        // Returns -1 when the key is absent, so the check in StudentMainActivity (< 1) treats an
        // unsaved version as not agreed.
        return sharedPreferences.getInt(key, -1);
    }

    @Override
    protected boolean save(SharedPreferences sharedPreferences, String key, Integer data) {
        // commit() writes at once and returns whether it succeeded, and that value is the result.
        return sharedPreferences.edit().putInt(key, data).commit();
    }

    @Override
    protected String getKey() {
        return KEY;
    }
}
