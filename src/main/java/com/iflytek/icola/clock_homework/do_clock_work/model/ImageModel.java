/*
 * Describes one image as a path with its pixel size, an optional online address and a flag telling
 * whether it already counts as a network path; ClockWorkContentModel reads the flag to decide what
 * to upload and sets it after upload.
 */
package com.iflytek.icola.clock_homework.do_clock_work.model;

import android.graphics.Point;

import com.iflytek.icola.lib_utils.BitmapUtil;

/**
 *@des  图片Model
 */
public class ImageModel {
    private int mWidth;
    private int mHeight;
    private String mPath;
    private String mOnlinePath;
    private boolean isUrlPath;


    /**
     * Reads width and height from the file at path through BitmapUtil and marks the image as
     * local.
     */
    public ImageModel(String path) {
        Point bitmapSize = BitmapUtil.getBitmapSize(path);
        mWidth = bitmapSize.x;
        mHeight = bitmapSize.y;
        mPath = path;
        isUrlPath = false;
    }

    public ImageModel(int width, int height, String path, boolean isUrl) {
        mWidth = width;
        mHeight = height;
        mPath = path;
        isUrlPath = isUrl;
    }

    public String getmOnlinePath() {
        return mOnlinePath;
    }

    /**
     * Leaves isUrlPath untouched; callers set the flag separately.
     */
    public void setmOnlinePath(String onlinePath) {
        mOnlinePath = onlinePath;
    }


    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public String getPath() {
        return mPath;
    }

    public void setPath(String path) {
        mPath = path;
    }

    public boolean isUrlPath() {
        return isUrlPath;
    }

    public void setIsUrlPath(boolean urlPath) {
        isUrlPath = urlPath;
    }
}
