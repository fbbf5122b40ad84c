/*
 * Reads and writes single values in the app's SharedPreferences files through static helpers. Each
 * put, get and clear operation has two forms: one names the preferences file, and the other uses
 * the package name as the file name and delegates to the first. Every call first resolves the file
 * through getPreferences on the application context. Writes use apply, so other readers see them
 * at once while the disk write happens in the background. Getters fall back to the given default
 * when the stored value has another type.
 */
package com.iflytek.icola.lib_utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

public class SharedPreferencesHelper {
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static SharedPreferences getPreferences(Context context,
                                                    String prefName) {
        // The application context is used so the preferences are not tied to a short-lived
        // activity context. MODE_PRIVATE limits the file to this app.
        return context.getApplicationContext().getSharedPreferences(prefName,
                Context.MODE_PRIVATE);
    }

    public static boolean putString(Context context, String key, String value) {
        // Because the file name is the package name, all the overloads without a file name read
        // and write one shared default file.
        return putString(context, context.getPackageName(), key, value);
    }

    public static boolean putString(Context context, String prefsName,
                                    String key, String value) {
        SharedPreferences preferences = getPreferences(context, prefsName);
        if (preferences == null) {
            return false;
        } else {
            SharedPreferences.Editor prefsEditor = preferences.edit();
            prefsEditor.putString(key, value);
            prefsEditor.apply();
            // A true result only means the edit was queued by apply; it says nothing about whether
            // the later disk write succeeds.
            return true;
        }
    }

    public static boolean putBoolean(Context context, String key,
                                     boolean value) {
        return putBoolean(context, context.getPackageName(), key, value);
    }

    public static boolean putBoolean(Context context, String prefsName,
                                     String key, boolean value) {
        SharedPreferences preferences = getPreferences(context, prefsName);
        if (preferences == null) {
            return false;
        } else {
            // Each put opens its own editor, so several values written in a row are applied one at
            // a time rather than as one atomic change.
            preferences.edit().putBoolean(key, value).apply();
            return true;
        }
    }

    public static boolean putInt(Context context, String key, int value) {
        return putInt(context, context.getPackageName(), key, value);
    }

    public static boolean putInt(Context context, String prefsName,
                                 String key, int value) {
        SharedPreferences preferences = getPreferences(context, prefsName);
        if (preferences == null) {
            return false;
        } else {
            preferences.edit().putInt(key, value).apply();
            return true;
        }
    }

    /**
     * Unlike the other setters, this one returns nothing, so callers cannot tell whether the write
     * was queued.
     */
    public static void putLong(Context context, String key, long value) {
        putLong(context, context.getPackageName(), key, value);
    }

    public static void putLong(Context context, String prefsName,
                               String key, long value) {
        SharedPreferences preferences = getPreferences(context, prefsName);
        if (preferences == null) {
            return;
        } else {
            SharedPreferences.Editor prefsEditor = preferences.edit();
            prefsEditor.putLong(key, value);
            prefsEditor.apply();
        }
    }

    public static boolean putFloat(Context context, String key, float value) {
        return putFloat(context, context.getPackageName(), key, value);
    }

    public static boolean putFloat(Context context, String prefsName,
                                   String key, float value) {
        SharedPreferences preferences = getPreferences(context, prefsName);
        if (preferences == null) {
            return false;
        } else {
            preferences.edit().putFloat(key, value).apply();
            return true;
        }
    }

    public static boolean clear(Context context, String key) {
        return clear(context, context.getPackageName(), key);
    }

    /**
     * 清除某个sharedPref 中的key里面的数据
     * @param prefsName  SharedPref名字
     * @param key  key
     */
    public static boolean clear(Context context, String prefsName, String key) {
        SharedPreferences preferences = getPreferences(context, prefsName);
        if (preferences != null) {
            // Removes only the given key and leaves other keys in the file untouched. It returns
            // true even when the key was absent.
            preferences.edit().remove(key).apply();
            return true;
        }
        return false;
    }

    public static String getString(Context context, String key, String defValue) {
        return getString(context, context.getPackageName(), key, defValue);
    }

    public static String getString(Context context, String prefsName,
                                   String key, String defValue) {
        SharedPreferences preferences = getPreferences(context, prefsName);
        if (preferences == null) {
            return defValue;
        } else {
            try {
                // getString throws ClassCastException when the key holds a non-String value, such
                // as an int written by putInt under the same key, and the default is returned
                // instead.
                return preferences.getString(key, defValue);
            } catch (ClassCastException e) {
                return defValue;
            }
        }
    }

    public static int getInt(Context context, String key, int defValue) {
        return getInt(context, context.getPackageName(), key, defValue);
    }

    public static int getInt(Context context, String prefsName,
                             String key, int defValue) {
        SharedPreferences preferences = getPreferences(context, prefsName);
        if (preferences == null) {
            return defValue;
        } else {
            try {
                // A value written with putLong under this key is not narrowed to int; the cast
                // fails and defValue comes back.
                return preferences.getInt(key, defValue);
            } catch (ClassCastException e) {
                return defValue;
            }
        }
    }

    public static long getLong(Context context, String key, long defValue) {
        return getLong(context, context.getPackageName(), key, defValue);
    }

    public static long getLong(Context context, String prefsName,
                               String key, long defValue) {
        SharedPreferences preferences = getPreferences(context, prefsName);
        if (preferences == null) {
            return defValue;
        } else {
            try {
                // An int stored with putInt is not widened to long; the ClassCastException makes
                // this return defValue.
                return preferences.getLong(key, defValue);
            } catch (ClassCastException e) {
                return defValue;
            }
        }
    }

    public static boolean getBoolean(Context context, String key,
                                     boolean defValue) {
        return getBoolean(context, context.getPackageName(), key, defValue);
    }

    public static boolean getBoolean(Context context, String prefsName,
                                     String key, boolean defValue) {
        SharedPreferences preferences = getPreferences(context, prefsName);
        if (preferences == null) {
            return defValue;
        } else {
            try {
                // A string such as "true" stored under the key is not parsed; the cast fails and
                // defValue is returned.
                return preferences.getBoolean(key, defValue);
            } catch (ClassCastException e) {
                return defValue;
            }
        }
    }

    public static float getFloat(Context context, String key, float defValue) {
        return getFloat(context, context.getPackageName(), key, defValue);
    }

    public static float getFloat(Context context, String prefsName,
                                 String key, float defValue) {
        SharedPreferences preferences = getPreferences(context, prefsName);
        if (preferences == null) {
            return defValue;
        } else {
            try {
                return preferences.getFloat(key, defValue);
            } catch (ClassCastException e) {
                return defValue;
            }
        }
    }
}
