package com.iflytek.icola.primary.lib_video_play.cn_jzd;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The standard player: a tap on the video shows the play button again and is passed to the
 * listener set.
 */
public class JzvdStd extends Jzvd {
    private OnSurfaceContainerClickListener mSurfaceClickListener;

    public JzvdStd(Context context) {
        this(context, null);
    }

    public JzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
        textureViewContainer.setOnClickListener(v -> {
            startButton.setVisibility(VISIBLE);
            if (currentState == CURRENT_STATE_PLAYING) {
                startDismissControlViewTimer();
            }
            if (mSurfaceClickListener != null) {
                mSurfaceClickListener.onSurfaceContainerClicked(v);
            }
        });
    }

    public void setOnSurfaceContainerClickListener(OnSurfaceContainerClickListener listener) {
        mSurfaceClickListener = listener;
    }

    /** Resumes the paused playback, if any. */
    public static void goOnPlayOnResume() {
        Jzvd jzvd = JZMediaManager.instance().currentJzvd;
        if (jzvd != null && jzvd.currentState == CURRENT_STATE_PAUSE) {
            jzvd.onStartClicked();
        }
    }

    public interface OnSurfaceContainerClickListener {
        void onSurfaceContainerClicked(View v);
    }
}
