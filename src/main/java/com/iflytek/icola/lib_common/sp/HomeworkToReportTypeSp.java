/*
 * Persists one int in the default shared preferences under a fixed key, giving its base class the
 * store, key and typed accessors.
 */
package com.iflytek.icola.lib_common.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.iflytek.common.CommonConst;
import com.iflytek.icola.lib_base.util.sp.AbstractSharePreferenceOperate;

public class HomeworkToReportTypeSp extends AbstractSharePreferenceOperate<Integer>{
    
    private Context mContext;
    
    public HomeworkToReportTypeSp(Context context) {
        mContext = context;
    }
    
    @Override
    protected SharedPreferences getSharedPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(mContext);
    }
    
    @Override
    protected Integer get(SharedPreferences sharedPreferences, String key) {
        // Until something is saved, the read falls back to
        // CommonConst.GradeHomeworkRelated.HOMEWORK_CLASS rather than zero.
        return sharedPreferences.getInt(key, CommonConst.GradeHomeworkRelated.HOMEWORK_CLASS);
    }
    
    @Override
    protected boolean save(SharedPreferences sharedPreferences, String key, Integer value) {
        // putInt unboxes the value, so a null Integer throws instead of being stored.
        return sharedPreferences.edit().putInt(key, value).commit();
    }
    
    @Override
    protected String getKey() {
        return "key_jump_report_type";
    }
}
