/*
 * Persists one true/false flag under a fixed key in the default SharedPreferences, and a key that
 * was never written reads as false. Unlike the comment draft cache, the key has no account id in
 * it, so every account on the device shares this flag.
 */
package com.iflytek.icola.clock_homework.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.iflytek.icola.lib_base.util.sp.AbstractSharePreferenceOperate;

public class DelRecordSp extends AbstractSharePreferenceOperate<Boolean> {

    private Context mContext;

    public DelRecordSp(Context context) {
        mContext = context;
    }

    @Override
    protected SharedPreferences getSharedPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(mContext);
    }

    @Override
    protected Boolean get(SharedPreferences sp, String key) {
        return sp.getBoolean(key, false);
    }

    @Override
    protected boolean save(SharedPreferences sp, String key, Boolean aBoolean) {
        return sp.edit().putBoolean(key, aBoolean).commit();
    }

    @Override
    protected String getKey() {
        return "key_has_del_record";
    }
}
