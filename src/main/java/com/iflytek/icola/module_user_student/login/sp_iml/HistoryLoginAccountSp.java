/*
 * Stores the list of previously used login accounts as one JSON string in shared preferences under
 * a fixed key. The overrides give the base operation its store, its key and both conversions, done
 * with Gson: get reads the string back into a List<HistoryLoginAccount>, and save writes the whole
 * list.
 */
package com.iflytek.icola.module_user_student.login.sp_iml;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.iflytek.icola.lib_base.util.sp.AbstractSharePreferenceOperate;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.module_user_student.SPHelper;
import com.iflytek.icola.module_user_student.login.vo.HistoryLoginAccount;

import java.lang.reflect.Type;
import java.util.List;

public class HistoryLoginAccountSp extends AbstractSharePreferenceOperate<List<HistoryLoginAccount>> {

    private Context mContext;

    public HistoryLoginAccountSp(Context context) {
        this.mContext = context;
    }

    @Override
    protected SharedPreferences getSharedPreferences() {
        return SPHelper.getSharedPreferences(this.mContext);
    }

    @Override
    protected List<HistoryLoginAccount> get(SharedPreferences sharedPreferences, String key) {
        // A missing or empty entry gives null, not an empty list, so callers must check for null.
        String resultValue = sharedPreferences.getString(key, null);
        if (TextUtils.isEmpty(resultValue)) {
            return null;
        }

        // The anonymous TypeToken keeps the generic element type, so Gson builds
        // HistoryLoginAccount objects rather than untyped maps.
        Type type = new TypeToken<List<HistoryLoginAccount>>() {
        }.getType();
        try {
            return new Gson().fromJson(resultValue, type);
        } catch (JsonSyntaxException e) {
            // Stored text that cannot be parsed is logged and then treated like a missing entry.
            MyLogUtil.e(getClass().getName(), "JsonSyntaxException", e);
            return null;
        }
    }

    @Override
    protected boolean save(SharedPreferences sharedPreferences, String key,
            List<HistoryLoginAccount> accounts) {
        // commit writes synchronously and returns false if the write fails; the new list replaces
        // any earlier one entirely.
        return sharedPreferences.edit().putString(key, new Gson().toJson(accounts)).commit();
    }

    @Override
    protected String getKey() {
        return "key_history_login_account";
    }
}
