package com.iflytek.icola.primary.lib_video_play.model;

/**
 * A network video's rotation in degrees as the player found it, kept on disk with the video's
 * address so the next playing of it can rotate at once.
 */
public class VideoOrientationModel {
    private String path;
    private int degree;

    public VideoOrientationModel(String path, int degree) {
        this.path = path;
        this.degree = degree;
    }

    public String getPath() {
        return path;
    }

    public int getDegree() {
        return degree;
    }
}
