/*
 * Reads an audio file's length in milliseconds from its metadata through MediaMetadataRetriever,
 * and gives 0 for a null path or a file it cannot read.
 */
package com.iflytek.record;

import android.media.MediaMetadataRetriever;

public class AudioUtils {

    /** Length in ms of the audio file at path, 0 when it can't be read. */
    public static int getAudioDuration(String path) {
        if (path == null) {
            return 0;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String d = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // A duration that isn't a number throws NumberFormatException, which the
            // RuntimeException catch turns into 0.
            return d == null ? 0 : Integer.parseInt(d);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                // The retriever is released on every path, including failures; errors from release
                // itself are ignored.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
