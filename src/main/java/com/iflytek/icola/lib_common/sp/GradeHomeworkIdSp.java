/*
 * Keeps one string in the default shared preferences under a fixed key, giving the store, key and
 * typed accessors to the base class.
 */
package com.iflytek.icola.lib_common.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.iflytek.icola.lib_base.util.sp.AbstractSharePreferenceOperate;

public class GradeHomeworkIdSp extends AbstractSharePreferenceOperate<String> {
    
    private Context mContext;
    
    public GradeHomeworkIdSp(Context context) {
        mContext = context;
    }
    
    @Override
    protected SharedPreferences getSharedPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(mContext);
    }
    
    @Override
    protected String get(SharedPreferences sharedPreferences, String key) {
        // An absent key reads as the empty string rather than null.
        return sharedPreferences.getString(key, "");
    }
    
    @Override
    protected boolean save(SharedPreferences sharedPreferences, String key, String value) {
        // commit writes synchronously and returns false if the write failed, and that result is
        // passed straight back.
        return sharedPreferences.edit().putString(key, value).commit();
    }
    
    @Override
    protected String getKey() {
        return "key_grade_homework_id";
    }
}
