package com.iflytek.icola.primary.lib_video_play.cn_jzd;

import android.content.Context;

/**
 * The one playback in progress: its engine and the player showing it (only one video plays at a
 * time).
 */
public class JZMediaManager {
    private static JZMediaManager sInstance;

    JZMediaInterface jzMediaInterface = new JZMediaSystem();
    Jzvd currentJzvd;

    public static JZMediaManager instance() {
        if (sInstance == null) {
            sInstance = new JZMediaManager();
        }
        return sInstance;
    }

    /** Stops the playback and frees the engine; the player goes back to its first state. */
    public void releaseMediaPlayer() {
        jzMediaInterface.release();
        if (currentJzvd != null) {
            currentJzvd.setState(Jzvd.CURRENT_STATE_NORMAL);
            currentJzvd = null;
        }
    }

    /** How far the playback is, 0 to 100. */
    public int progressPercent() {
        int duration = jzMediaInterface.getDuration();
        return duration <= 0 ? 0 : (int) (100L * jzMediaInterface.getCurrentPosition() / duration);
    }

    /** Stops the playback and forgets it, engine and all, as when the player screen goes. */
    public void destroy() {
        releaseMediaPlayer();
        sInstance = null;
    }

    Context context() {
        return currentJzvd.getContext().getApplicationContext();
    }

    void onStateChanged(final int state) {
        final Jzvd jzvd = currentJzvd;
        if (jzvd != null) {
            jzvd.post(() -> jzvd.setState(state));
        }
    }
}
