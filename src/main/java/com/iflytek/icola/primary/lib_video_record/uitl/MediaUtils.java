package com.iflytek.icola.primary.lib_video_record.uitl;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A video's cover: its first frame, saved as a JPEG beside the video (same name, ".jpg").
 */
public class MediaUtils {

    protected MediaUtils() {
    }

    public interface OnLoadVideoImageListener {
        void onLoadImage(File file);
    }

    /** Hands the cover file to the listener, or null when no frame could be read or saved. */
    public static void getImageForVideo(String videoPath, OnLoadVideoImageListener listener) {
        File cover = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            Bitmap frame = retriever.getFrameAtTime(0);
            if (frame != null) {
                String name = new File(videoPath).getName();
                int dot = name.lastIndexOf('.');
                cover = new File(new File(videoPath).getParentFile(), (dot > 0 ? name.substring(0, dot) : name) + ".jpg");
                try (FileOutputStream out = new FileOutputStream(cover)) {
                    frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
            }
        } catch (IOException | RuntimeException e) {
            cover = null;
        } finally {
            try {
                retriever.release();
            } catch (IOException | RuntimeException ignored) {
                // nothing more to free
            }
        }
        if (listener != null) {
            listener.onLoadImage(cover);
        }
    }
}
