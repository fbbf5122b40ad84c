/*
 * Stores a boolean flag in the default shared preferences, kept separately for each account, and
 * gives the store, key and typed accessors to its base class.
 */
package com.iflytek.icola.lib_common.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.iflytek.icola.lib_base.service.ServiceFactory;
import com.iflytek.icola.lib_base.util.sp.AbstractSharePreferenceOperate;

public class JumpBindMobileSp extends AbstractSharePreferenceOperate<Boolean> {
    
    private Context mContext;
    
    public JumpBindMobileSp(Context context) {
        mContext = context;
    }
    
    @Override
    protected SharedPreferences getSharedPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(mContext);
    }
    
    @Override
    protected String getKey() {
        // The key ends with the current account id and is rebuilt on every call, so after an
        // account switch, reads and writes use that account's own entry.
        return "key_jump_bind_mobile_" + ServiceFactory.getInstance().getAccountService().getAccountId();
    }
    
    @Override
    protected Boolean get(SharedPreferences sharedPreferences, String key) {
        return sharedPreferences.getBoolean(key, false);
    }
    
    @Override
    protected boolean save(SharedPreferences sharedPreferences, String key, Boolean value) {
        return sharedPreferences.edit().putBoolean(key, value).commit();
    }
}
