package com.iflytek.icola.student.modules.colorful_homework.model;

/**
 * A picture shown in a homework's tips or answers: its size in pixels, its address and its
 * thumbnail's address.
 */
public class ImageItem {
    private final int width;
    private final int height;
    private final String path;
    private final String thumbNail;

    public ImageItem(int width, int height, String path, String thumbNail) {
        this.width = width;
        this.height = height;
        this.path = path;
        this.thumbNail = thumbNail;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getPath() {
        return path;
    }

    public String getThumbNail() {
        return thumbNail;
    }
}
