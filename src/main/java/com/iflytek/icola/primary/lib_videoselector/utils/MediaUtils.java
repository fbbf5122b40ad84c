package com.iflytek.icola.primary.lib_videoselector.utils;

/**
 * The pickers' name for the video-cover helper of the recorder, which does the work.
 */
public class MediaUtils extends com.iflytek.icola.primary.lib_video_record.uitl.MediaUtils {

    private MediaUtils() {
    }
}
