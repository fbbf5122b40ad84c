/*
 * Screen height in pixels from the system display metrics, with no context needed.
 */
package com.iflytek.base.utils;

import android.content.res.Resources;

public class ScreenUtils {

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
