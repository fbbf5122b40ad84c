/*
 * A vertical bar of dictation audio controls: previous, next, play/pause and complete all route
 * through one onClick, which forwards each tap to the registered OnCallBackListener. The view
 * keeps its own playing flag for the play/pause button, which the host can resync with isPlaying.
 * startAnimation swaps that button's icon for a spinning status icon, and stopAnimation restores
 * the pause icon.
 */
package com.iflytek.icola.student.modules.report_dictation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.iflytek.icola.student.R;
import com.iflytek.icola.student.utils.ClickUtil;

/**
 * 听写音频控制
 */
public class ReportDictationAudioControlView extends LinearLayout implements View.OnClickListener {

    private ImageView mIvPre;
    private ImageView mIvNext;
    private ImageView mIvStartOrPause;
    private View mIvComplete;
    /**
     * While this is null every tap is ignored.
     */
    private OnCallBackListener listener;
    /**
     * Flipped on each play/pause tap and overwritten by isPlaying; it decides which icon the next
     * tap shows.
     */
    private boolean mIsPlaying = false;
    private RotateAnimation rotate;

    public ReportDictationAudioControlView(Context context) {
        super(context);
        init(context);
    }

    public ReportDictationAudioControlView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.student_report_dictation_audio_control_view, this);
        setOrientation(LinearLayout.VERTICAL);
        mIvPre = findViewById(R.id.iv_pre);
        mIvPre.setOnClickListener(this);
        mIvNext = findViewById(R.id.iv_next);
        mIvNext.setOnClickListener(this);
        mIvStartOrPause = findViewById(R.id.iv_start_or_pause);
        mIvStartOrPause.setOnClickListener(this);
        mIvStartOrPause.setImageResource(R.drawable.student_icon_audio_pause);
        View ivComplete = findViewById(R.id.tv_complete);
        ivComplete.setOnClickListener(this);
        mIvComplete = findViewById(R.id.tv_complete);
    }

    /**
     * disEffect true shows the grey arrow; only the image changes, and the button still takes
     * taps.
     */
    public void setPreStatue(boolean disEffect) {
        mIvPre.setImageResource(disEffect ? R.drawable.student_icon_sort_pre_gray : R.drawable.student_icon_sort_pre);
    }

    public void setNextStatue(boolean disEffect) {
        mIvNext.setImageResource(disEffect ? R.drawable.student_icon_sort_next_gray : R.drawable.student_icon_sort_next);
    }

    public void setStartOrPause(boolean isPlay) {
        mIvStartOrPause.setImageResource(isPlay ? R.drawable.student_icon_audio_pause : R.drawable.student_icon_audio_play_2);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_pre) {
            // Previous and next are dropped when ClickUtil reports a too-fast repeat tap;
            // play/pause and complete are not filtered this way.
            if (listener != null && ClickUtil.isNotFastClick()) {
                listener.preQue();
            }
        } else if (id == R.id.iv_next) {
            if (listener != null && ClickUtil.isNotFastClick()) {
                listener.nextQue();
            }
        } else if (id == R.id.iv_start_or_pause) {
            if (listener != null) {
                // The listener gets the state before the tap, then the flag flips and the icon
                // follows it: true shows the pause icon, false the play icon.
                listener.startOrPause(mIsPlaying);
                mIsPlaying = !mIsPlaying;
                mIvStartOrPause.setImageResource(mIsPlaying ? R.drawable.student_icon_audio_pause : R.drawable.student_icon_audio_play_2);
            }
        } else if (id == R.id.tv_complete) {
            if (listener != null) {
                listener.complete();
            }
        }
    }

    /**
     * Only updates the flag; the icon changes at the next tap or through setStartOrPause.
     */
    public void isPlaying(boolean isPlaying) {
        mIsPlaying = isPlaying;
    }

    public void setCompleteStatue(boolean visible) {
        // Parsed as (visibility == VISIBLE) == visible, so it returns when the view already shows
        // the requested state.
        if (mIvComplete.getVisibility() == View.VISIBLE == visible) {
            return;
        }
        // INVISIBLE keeps the button's space in the layout, so the row does not shift when it
        // hides.
        mIvComplete.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    public interface OnCallBackListener {
        void preQue();

        void nextQue();

        void startOrPause(boolean isPlaying);

        void complete();
    }

    public void startAnimation() {
        if (mIvStartOrPause != null) {
            mIvStartOrPause.setImageResource(R.drawable.student_icon_speech_status);
            // One full turn about the icon's centre every 1200 ms, linear and repeating until
            // stopAnimation; each call builds a new animation and replaces the stored one.
            rotate = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotate.setInterpolator(new LinearInterpolator());
            rotate.setRepeatCount(Animation.INFINITE);
            rotate.setDuration(1200);
            mIvStartOrPause.startAnimation(rotate);
        }
    }

    public void stopAnimation() {
        // Cancels and drops the animation, then sets the pause icon whatever the playing flag
        // holds.
        if (rotate != null) {
            rotate.cancel();
            rotate = null;
        }
        if (mIvStartOrPause != null) {
            mIvStartOrPause.setImageResource(R.drawable.student_icon_audio_pause);
            mIvStartOrPause.clearAnimation();
        }
    }

    public void setListener(OnCallBackListener listener) {
        this.listener = listener;
    }
}
