/*
 * Static shortcuts that start VideoSelectorActivity for a result from the given activity, passing
 * the select type, single-choice flag and maximum count through unchanged.
 */
package com.iflytek.icola.primary.lib_videoselector.utils;

import android.app.Activity;

import com.iflytek.icola.primary.lib_videoselector.VideoSelectorActivity;

public class VideoSelectUtil {

    /**
     * Opens the selector for multiple choice; selectType and maxSelectCount pass through unchanged.
     */
    public static void openVideo(Activity activity,int selectType, int maxSelectCount) {
        VideoSelectorActivity.startForResult(activity, selectType, false, maxSelectCount);
    }
    /**
     * Lets the caller choose single selection; isSingle is forwarded as is, so true here replaces
     * the fixed false of the three-argument form.
     */
    public static void openVideo(Activity activity,int selectType, boolean isSingle,int maxSelectCount) {
        VideoSelectorActivity.startForResult(activity, selectType, isSingle, maxSelectCount);
    }
}
