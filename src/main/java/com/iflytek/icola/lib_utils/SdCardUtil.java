package com.iflytek.icola.lib_utils;

import android.os.Environment;

public class SdCardUtil {

    /**
     * The root of the shared external storage.
     */
    public static String getNormalSDCardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
