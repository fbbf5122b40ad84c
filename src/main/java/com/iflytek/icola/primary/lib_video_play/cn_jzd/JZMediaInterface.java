package com.iflytek.icola.primary.lib_video_play.cn_jzd;

import android.view.Surface;

/**
 * A playback engine behind the players: plays the data source onto a surface and tells the
 * player in JZMediaManager's hands what happened.
 */
public abstract class JZMediaInterface {
    public JZDataSource jzDataSource;

    public abstract void prepare(Surface surface);

    public abstract void start();

    public abstract void pause();

    public abstract boolean isPlaying();

    public abstract void release();

    /** Milliseconds played, and the whole length (0 until known). */
    public abstract int getCurrentPosition();

    public abstract int getDuration();
}
