// Stand-in for LogUtil of the "Androids" utility library (cn.forward.androids.utils).
package cn.forward.androids.utils;

import android.util.Log;

public class LogUtil {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
