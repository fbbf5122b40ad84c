/*
 * A process-wide singleton that maps string keys to weakly referenced objects, so one part of the
 * app can hand an object to another without serializing it.
 */
package com.iflytek.icola.lib_base.util;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 全局数据缓存对象类，可以实现存储一些复杂数据而不用使用序列化和反序列化
 */
public class WeakDataHolder {

    private volatile static WeakDataHolder sInstance;

    private Map<String, WeakReference<Object>> map;

    private WeakDataHolder() {
        map = new HashMap<>();
    }

    /**
     * Double-checked locking; the volatile field makes the fully constructed instance visible to
     * other threads.
     */
    public static WeakDataHolder getInstance() {
        if (sInstance == null) {
            synchronized (WeakDataHolder.class) {
                if (sInstance == null) {
                    sInstance = new WeakDataHolder();
                }
            }
        }
        return sInstance;
    }


    public void saveData(String key, Object object) {
        map.put(key, new WeakReference<>(object));
    }


    public Object getData(String key) {
        WeakReference<Object> weakReference = map.get(key);
        if (weakReference == null) {
            return null;
        }
        // Returns null for an unknown key and also once the object has been garbage collected, so
        // a saved value survives only while something else holds it strongly.
        return weakReference.get();
    }
}
