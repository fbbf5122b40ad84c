package com.iflytek.icola.student.modules.params.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class Utils {

    /**
     * The screen's size in pixels.
     */
    public static DisplayMetrics getScreenWH(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
