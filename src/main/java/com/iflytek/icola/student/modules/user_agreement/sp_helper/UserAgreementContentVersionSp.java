/*
 * Persists the version number of the user agreement content as an integer in the default shared
 * preferences under one fixed key, supplying the storage, key, read and write hooks that the base
 * class uses. The constant holds the current content version so it can be compared with the stored
 * one.
 */
package com.iflytek.icola.student.modules.user_agreement.sp_helper;

import android.content.SharedPreferences;

import com.iflytek.icola.lib_base.util.sp.AbstractSharePreferenceOperate;
import com.iflytek.icola.student.app.StudentModuleManager;
import com.iflytek.icola.student.utils.SPHelper;

public class UserAgreementContentVersionSp extends AbstractSharePreferenceOperate<Integer> {

    //协议内容的版本号
    public static final int USER_AGREEMENT_CONTENT_VERSION_CODE = 5;

    private static final String KEY = "key_user_agreement_content_version_code";

    @Override
    protected SharedPreferences getSharedPreferences() {
        return SPHelper.getDefaultSharedPreferences(StudentModuleManager.getInstance().getApplication());
    }

    @Override
    protected Integer get(SharedPreferences sharedPreferences, String key) {
        // Returns -1 when the key has never been written, which is below any content version such
        // as the current 5.
        return sharedPreferences.getInt(key, -1);
    }

    @Override
    protected boolean save(SharedPreferences sharedPreferences, String key, Integer data) {
        // commit writes synchronously and reports success, and that boolean is what save returns;
        // a null data would fail when unboxed for putInt.
        return sharedPreferences.edit().putInt(key, data).commit();
    }

    @Override
    protected String getKey() {
        return KEY;
    }
}
