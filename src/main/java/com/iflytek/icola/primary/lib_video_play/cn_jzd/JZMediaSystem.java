/*
 * Uses one MediaPlayer per prepare call; each call throws away the player before it. Listeners
 * report PLAYING, AUTO_COMPLETE and ERROR through JZMediaManager.onStateChanged. That method posts
 * the new state to the current player view, so the views change on their own thread. The other
 * calls do nothing, or return 0 or false, while no player exists.
 */
package com.iflytek.icola.primary.lib_video_play.cn_jzd;

import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;

import java.io.IOException;

/**
 * Playback with Android's MediaPlayer: prepares the current address asynchronously, starts once
 * prepared and reports completion and errors to the player being shown.
 */
public class JZMediaSystem extends JZMediaInterface {
    private MediaPlayer mMediaPlayer;

    @Override
    public void prepare(Surface surface) {
        // Frees any earlier player first, so preparing twice does not leave two players decoding.
        release();
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setLooping(jzDataSource.looping);
        mMediaPlayer.setOnPreparedListener(mp -> {
            mp.start();
            JZMediaManager.instance().onStateChanged(Jzvd.CURRENT_STATE_PLAYING);
        });
        mMediaPlayer.setOnCompletionListener(mp -> JZMediaManager.instance().onStateChanged(Jzvd.CURRENT_STATE_AUTO_COMPLETE));
        // Returning true marks the error handled, so MediaPlayer does not also call the completion
        // listener.
        mMediaPlayer.setOnErrorListener((mp, what, extra) -> {
            JZMediaManager.instance().onStateChanged(Jzvd.CURRENT_STATE_ERROR);
            return true;
        });
        try {
            String url = jzDataSource.getCurrentUrl();
            if (url != null && url.contains("://")) {
                mMediaPlayer.setDataSource(JZMediaManager.instance().context(), Uri.parse(url), jzDataSource.headerMap);
            } else {
                mMediaPlayer.setDataSource(url);
            }
            // While the texture is not ready there is no surface, and preparing goes on without
            // one.
            if (surface != null) {
                mMediaPlayer.setSurface(surface);
            }
            mMediaPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            JZMediaManager.instance().onStateChanged(Jzvd.CURRENT_STATE_ERROR);
        }
    }

    @Override
    public void start() {
        if (mMediaPlayer != null) {
            mMediaPlayer.start();
        }
    }

    @Override
    public void pause() {
        // Pauses only while playing, so calling pause before preparing ends or after release does
        // nothing.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
    }

    @Override
    public boolean isPlaying() {
        return mMediaPlayer != null && mMediaPlayer.isPlaying();
    }

    @Override
    public int getCurrentPosition() {
        // 0 when there is no player, which progressPercent reads as nothing played.
        return mMediaPlayer == null ? 0 : mMediaPlayer.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        return mMediaPlayer == null ? 0 : mMediaPlayer.getDuration();
    }

    @Override
    public void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }
}
