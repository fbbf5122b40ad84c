package com.iflytek.icola.primary.lib_videoselector.utils;

import android.app.Activity;

import com.iflytek.icola.primary.lib_videoselector.VideoSelectorActivity;

public class VideoSelectUtil {

    /**
     * Opens the selector with the camera option off; maxCount and reqCode pass through unchanged.
     */
    public static void openVideo(Activity activity,int maxCount, int reqCode) {
        VideoSelectorActivity.startForResult(activity, maxCount, false, reqCode);
    }
    public static void openVideo(Activity activity,int maxCount, boolean showCamera,int reqCode) {
        VideoSelectorActivity.startForResult(activity, maxCount, showCamera, reqCode);
    }
}
