package com.iflytek.icola.primary.lib_videoselector.utils;

import android.content.Context;

/**
 * Screen measures for the media pickers and players.
 */
public class ScreenUtils {

    private ScreenUtils() {
    }

    /** The screen's height in pixels. */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
