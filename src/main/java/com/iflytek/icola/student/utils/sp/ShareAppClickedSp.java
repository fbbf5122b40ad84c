/*
 * Keeps one boolean flag, whether share-app was clicked, in the application's default
 * SharedPreferences. It does this by filling the read, write and key hooks of its base class.
 */
package com.iflytek.icola.student.utils.sp;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.iflytek.icola.lib_base.util.sp.AbstractSharePreferenceOperate;
import com.iflytek.icola.student.app.StudentModuleManager;

/**
 *
 * 是否点击分享应用
 *
 */
public class ShareAppClickedSp extends AbstractSharePreferenceOperate<Boolean> {
    private static final String KEY_SHARE_APP_CLICKED = "key_share_app_clicked";
    @Override
    protected SharedPreferences getSharedPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(StudentModuleManager.getInstance().getApplication());
    }

    @Override
    protected Boolean get(SharedPreferences sp, String key) {
        // A key that was never written reads as false.
        return sp.getBoolean(key, false);
    }

    @Override
    protected boolean save(SharedPreferences sp, String key, Boolean value) {
        // commit writes synchronously and returns whether the write succeeded.
        return sp.edit().putBoolean(key, value).commit();
    }

    @Override
    protected String getKey() {
        return KEY_SHARE_APP_CLICKED;
    }
}
