/*
 * Extends the JzvdStd player with a play-to-end flag and an optional progress bar along the
 * bottom. When onStateChanged reports playing, mTick is posted on this view. It reads the media
 * manager's percent into the bar every PROGRESS_TICK ms and stops rescheduling itself once
 * currentState is no longer playing. Auto-complete sets mIsPlayComplete and fills the bar. The bar
 * starts hidden and shows only after setProgressIsShow(true).
 */
package com.iflytek.icola.primary.lib_video_play.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ProgressBar;

import com.iflytek.icola.primary.lib_video_play.cn_jzd.JZMediaManager;
import com.iflytek.icola.primary.lib_video_play.cn_jzd.JzvdStd;

/**
 * The app's player: remembers whether the video has played to its end (mIsPlayComplete) and can
 * show a progress strip along its bottom that follows the playback.
 */
public class MyJzvdStd extends JzvdStd {
    /**
     * Milliseconds between two reads of the playback percent.
     */
    private static final long PROGRESS_TICK = 500;

    public boolean mIsPlayComplete;
    private final ProgressBar mProgressBar;
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // The bar's max is set to 100, so the manager's percent maps straight onto it.
            mProgressBar.setProgress(JZMediaManager.instance().progressPercent());
            // After a pause or the end, this tick reads the percent once more and then the loop
            // ends.
            if (currentState == CURRENT_STATE_PLAYING) {
                postDelayed(this, PROGRESS_TICK);
            }
        }
    };

    public MyJzvdStd(Context context) {
        this(context, null);
    }

    public MyJzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mProgressBar.setMax(100);
        mProgressBar.setVisibility(GONE);
        addView(mProgressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public void setProgressIsShow(boolean show) {
        mProgressBar.setVisibility(show ? VISIBLE : GONE);
    }

    @Override
    protected void onStateChanged(int state) {
        if (state == CURRENT_STATE_AUTO_COMPLETE) {
            mIsPlayComplete = true;
            // The last tick may have read less than 100, so the end is drawn full here.
            mProgressBar.setProgress(100);
        } else if (state == CURRENT_STATE_PLAYING) {
            mIsPlayComplete = false;
            // Dropping any pending tick before posting keeps a single loop running when playing is
            // reported again, for example on resume.
            removeCallbacks(mTick);
            post(mTick);
        }
    }
}
