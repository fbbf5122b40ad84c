package com.iflytek.icola.lib_base.util.sp;

import android.content.SharedPreferences;

/**
 * One value kept in SharedPreferences: a subclass names the preferences and the key, and reads
 * and writes the value's type.
 */
public abstract class AbstractSharePreferenceOperate<T> {

    protected abstract SharedPreferences getSharedPreferences();

    protected abstract String getKey();

    protected abstract T get(SharedPreferences sp, String key);

    protected abstract boolean save(SharedPreferences sp, String key, T t);

    public T get() {
        return get(getSharedPreferences(), getKey());
    }

    public boolean save(T t) {
        return save(getSharedPreferences(), getKey(), t);
    }
}
