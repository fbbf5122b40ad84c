/*
 * Persists the day-count limit as an int under a fixed key in the default SharedPreferences, and
 * falls back to 5 when nothing is stored.
 */
package com.iflytek.icola.clock_homework.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.iflytek.icola.lib_base.util.sp.AbstractSharePreferenceOperate;

/**
 * 可查看记录的天数上限
 */
public class MaxRecordDayCountSp extends AbstractSharePreferenceOperate<Integer> {

    private static final int DEFAULT_MAX_RECORD_DAY_COUNT = 5;

    private Context mContext;

    public MaxRecordDayCountSp(Context context) {
        mContext = context;
    }

    @Override
    protected SharedPreferences getSharedPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(mContext);
    }

    @Override
    protected Integer get(SharedPreferences sp, String key) {
        int dayCount = sp.getInt(key, DEFAULT_MAX_RECORD_DAY_COUNT);
        // A stored zero or negative value is also replaced by the default: 0 reads as 5, while 7
        // reads as 7.
        return dayCount > 0 ? dayCount : DEFAULT_MAX_RECORD_DAY_COUNT;
    }

    @Override
    protected boolean save(SharedPreferences sp, String key, Integer integer) {
        // The value is written as given, so a non-positive save is accepted but reads back as 5.
        return sp.edit().putInt(key, integer).commit();
    }

    @Override
    protected String getKey() {
        return "key_max_record_day_count";
    }
}
