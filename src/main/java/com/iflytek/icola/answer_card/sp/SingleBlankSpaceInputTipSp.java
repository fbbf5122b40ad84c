/*
 * Remembers per account whether a one-time flag has been set, in the app's default
 * SharedPreferences. The key is the current account id followed by a fixed suffix, so each account
 * keeps its own value. get returns false when the key is absent, and save writes at once with
 * commit and returns whether the write succeeded.
 */
package com.iflytek.icola.answer_card.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.iflytek.icola.lib_base.service.ServiceFactory;
import com.iflytek.icola.lib_base.util.sp.AbstractSharePreferenceOperate;

public class SingleBlankSpaceInputTipSp extends AbstractSharePreferenceOperate<Boolean> {

    private Context mContext;
    private static final String KEY_HIT_WORK_APP_CLICK_PREFIX = "_blank_space_input_tip";

    public SingleBlankSpaceInputTipSp(Context context) {
        this.mContext = context;
    }

    @Override
    protected SharedPreferences getSharedPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(mContext);
    }

    @Override
    protected String getKey() {
        // The account id is looked up on every call, so a change of account moves reads and writes
        // to that account's key.
        String userId = ServiceFactory.getInstance().getAccountService().getAccountId();
        return userId + KEY_HIT_WORK_APP_CLICK_PREFIX;
    }

    @Override
    protected Boolean get(SharedPreferences sp, String key) {
        return sp.getBoolean(key, false);
    }

    @Override
    protected boolean save(SharedPreferences sp, String key, Boolean param) {
        return sp.edit().putBoolean(key, param).commit();
    }

}
