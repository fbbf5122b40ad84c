/*
 * Persists a single on/off setting in the default shared preferences under a fixed key, handing
 * the store, key and typed accessors to its base class.
 */
package com.iflytek.icola.lib_common.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.iflytek.icola.lib_base.util.sp.AbstractSharePreferenceOperate;

public class ProtectEyeSp extends AbstractSharePreferenceOperate<Boolean> {
    
    private Context mContext;
    
    public ProtectEyeSp(Context context) {
        mContext = context;
    }
    
    @Override
    protected SharedPreferences getSharedPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(mContext);
    }
    
    @Override
    protected Boolean get(SharedPreferences sharedPreferences, String key) {
        // The setting reads as off (false) until a value has been saved.
        return sharedPreferences.getBoolean(key, false);
    }
    
    @Override
    protected boolean save(SharedPreferences sharedPreferences, String key, Boolean value) {
        // putBoolean unboxes the value, so callers must pass true or false rather than null.
        return sharedPreferences.edit().putBoolean(key, value).commit();
    }
    
    @Override
    protected String getKey() {
        return "key_protect_eye_mode_is_open";
    }
}
