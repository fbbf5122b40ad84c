/*
 * Stores one timestamp as a long in the default shared preferences under a fixed key, giving its
 * base class the store, key and typed read and write it works with.
 */
package com.iflytek.icola.lib_common.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.iflytek.icola.lib_base.util.sp.AbstractSharePreferenceOperate;

public class GetVerifyCodeLatestSuccessSp extends AbstractSharePreferenceOperate<Long> {
    
    private Context mContext;
    
    public GetVerifyCodeLatestSuccessSp(Context context) {
        mContext = context;
    }
    
    @Override
    protected SharedPreferences getSharedPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(mContext);
    }
    
    @Override
    protected Long get(SharedPreferences sharedPreferences, String key) {
        // Returns 0 until a value has been saved, so callers see zero before the first save.
        return sharedPreferences.getLong(key, 0L);
    }
    
    @Override
    protected boolean save(SharedPreferences sharedPreferences, String key, Long value) {
        return sharedPreferences.edit().putLong(key, value).commit();
    }
    
    @Override
    protected String getKey() {
        return "key_get_verify_code_success_timestamp";
    }
}
