package com.iflytek.icola.student.modules.answer_card.model;

import android.graphics.BitmapFactory;

/**
 * A picture answer: the local file it was taken from, its size in pixels (read from the file's
 * bounds) and, once uploaded, its online path.
 */
public class PicInfoModel {
    private String localPath;
    private String onLinePath;
    private int width;
    private int height;

    public PicInfoModel(String localPath) {
        this.localPath = localPath;
        if (localPath != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(localPath, options);
            width = Math.max(options.outWidth, 0);
            height = Math.max(options.outHeight, 0);
        }
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getOnLinePath() {
        return onLinePath;
    }

    public void setOnLinePath(String onLinePath) {
        this.onLinePath = onLinePath;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
