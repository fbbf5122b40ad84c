/*
 * Draws a header with back and right-hand actions and a 15-minute countdown clock. A handler posts
 * a tick message every second. Each tick lowers the remaining seconds, redraws the clock as mm:ss,
 * turns it red for the last ten seconds and posts the next tick. At zero the count resets to 900
 * seconds, ticking stops and the listener's onTimeOver fires. initData must run before the clock
 * is visible and before listener callbacks can arrive. After that, startTimeTask, stopTimeTask and
 * onDestroy control the ticks.
 */
package com.iflytek.icola.student.modules.self_learning.widget;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.common.BaseComponentWeakHandler;
import com.iflytek.icola.student.R;

public class HeaderSelfLearningDoWorkWidget extends RelativeLayout implements View.OnClickListener {

    /**
     * 15 × 60 = 900 seconds, the value the count starts from and resets to.
     */
    private static final int COUNT_DOWN_TIME = 15 * 60; //15分钟倒计时
    /**
     * Milliseconds between ticks.
     */
    private static final int TIME_INTERVAL = 1000;

    /**
     * Used both to post ticks and to remove them, so stopTimeTask cancels exactly the pending
     * tick.
     */
    private static final int TIME_MESSAGE_WHAT = 0;

    //剩余秒数
    private long mTimeLength = COUNT_DOWN_TIME;

    private LinearLayout mLlTimeContainer;
    private TextView mTvClock;
    private TextView mTvRight;

    private OnHeaderSelfLearningDoWorkListener mOnHeaderSelfLearningDoWorkListener;

    private MyTimeTextHandler mHandler;
    /**
     * Released in onDestroy if one is held.
     */
    private MediaPlayer mMediaPlayer;


    public HeaderSelfLearningDoWorkWidget(Context context) {
        this(context, null);
    }

    public HeaderSelfLearningDoWorkWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeaderSelfLearningDoWorkWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.student_widget_header_self_learning_do_work, this);
        // Replaces any layout params from XML: full width and a fixed height from dimen_108.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.dimen_108));
        setLayoutParams(layoutParams);
        setBackgroundColor(Color.WHITE);

        mLlTimeContainer = findViewById(R.id.ll_time_container);

        mTvClock = findViewById(R.id.tv_clock);
        mTvRight = findViewById(R.id.tv_right);

        findViewById(R.id.iv_back).setOnClickListener(this);

        mTvRight.setOnClickListener(this);

        //默认不显示计时时间
        mLlTimeContainer.setVisibility(GONE);
    }

    /**
     * Binds the listener, reveals the clock and shows the current remaining time, 15:00 for a
     * fresh count, before any tick has run.
     */
    public void initData(OnHeaderSelfLearningDoWorkListener onHeaderSelfLearningDoWorkListener) {
        this.mOnHeaderSelfLearningDoWorkListener = onHeaderSelfLearningDoWorkListener;
        mLlTimeContainer.setVisibility(VISIBLE);
        mTvClock.setText(getDisplayCurrentTime());
    }

    //显示右侧View
    public void setRightViewVisible() {
        mTvRight.setVisibility(VISIBLE);
    }

    //清空时间
    public void clearTimeLength() {
        // Resets to the full 900 seconds and cancels pending ticks; the clock text is not redrawn
        // here, so after a countdown ends it still shows 00:00.
        this.mTimeLength = COUNT_DOWN_TIME;
        stopTimeTask();
    }

    //开始记录时间
    public void startTimeTask() {
        // The handler is created lazily and then reused for the widget's life.
        if (mHandler == null) {
            mHandler = new MyTimeTextHandler(this);
        }

        // Each call queues one more delayed tick, and each handled tick queues the next, so call
        // this only when no tick is pending (for example after stopTimeTask); otherwise two tick
        // chains run and the count drops twice per second.
        mHandler.sendEmptyMessageDelayed(TIME_MESSAGE_WHAT, TIME_INTERVAL);
    }

    /**
     * Examples: 900 gives 15 minutes and 0 seconds, so "15:00"; 125 gives "02:05"; 9 takes the
     * under-a-minute branch and gives "00:09".
     */
    private String getDisplayCurrentTime() {
        String displayTime;
        if (mTimeLength >= 60) {
            long minutes = mTimeLength / 60;
            long seconds = mTimeLength % 60;

            if (seconds > 0) {
                displayTime = getDisplayTime(minutes) + ":" + getDisplayTime(seconds);
            } else {
                displayTime = getDisplayTime(minutes) + ":00";
            }
        } else {
            displayTime = "00:" + getDisplayTime(mTimeLength);
        }

        return displayTime;
    }

    /**
     * Pads single digits with a leading zero: 5 becomes "05" and 12 stays "12".
     */
    private String getDisplayTime(long time) {
        if (time >= 10) {
            return String.valueOf(time);
        } else {
            return "0" + time;
        }
    }

    public void stopTimeTask() {
        if (mHandler != null) {
            mHandler.removeMessages(TIME_MESSAGE_WHAT);
        }
    }

    /**
     * Stops ticking first so no queued tick updates the widget during or after teardown.
     */
    public void onDestroy() {
        stopTimeTask();
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id; only the back icon and the right text view are registered with
        // this listener.
        int i = v.getId();
        if (i == R.id.iv_back) {
            clickBack();
        } else if (i == R.id.tv_right) {
            // Right-action clicks are dropped if initData has not yet supplied a listener.
            if (mOnHeaderSelfLearningDoWorkListener != null) {
                mOnHeaderSelfLearningDoWorkListener.onRightAction();
            }
        }
    }

    /**
     * Package-visible, so the back action can also be triggered without a click; it does nothing
     * without a listener.
     */
    void clickBack() {
        if (mOnHeaderSelfLearningDoWorkListener != null) {
            mOnHeaderSelfLearningDoWorkListener.onBackAction();
        }
    }

    public interface OnHeaderSelfLearningDoWorkListener {

        void onBackAction();

        void onRightAction();

        //计时结束的回调,一般在 mTimeLength 为 0 时回调
        void onTimeOver();

    }

    /**
     * Static, so it holds no implicit reference to the outer widget and reaches the widget only
     * through weak.get().
     */
    private static class MyTimeTextHandler extends BaseComponentWeakHandler<HeaderSelfLearningDoWorkWidget> {

        public MyTimeTextHandler(HeaderSelfLearningDoWorkWidget headerSelfLearningDoWorkWidget) {
            super(headerSelfLearningDoWorkWidget);
        }

        @Override
        public void dealWithMessage(Message msg) {
            HeaderSelfLearningDoWorkWidget widget = weak.get();
            // The decrement happens before the redraw, so the first tick after starting from 900
            // shows 14:59, one second after the start.
            widget.mTimeLength--;
            widget.mTvClock.setText(widget.getDisplayCurrentTime());
            // Zero ends the countdown: the count is reset and no further tick is posted, so a new
            // countdown needs startTimeTask again.
            if (widget.mTimeLength == 0) {
                //倒计时结束
                widget.clearTimeLength();
                if (widget.mOnHeaderSelfLearningDoWorkListener != null) {
                    widget.mOnHeaderSelfLearningDoWorkListener.onTimeOver();
                }
            } else {
                // With 10 or fewer seconds left the clock is red; above that it is set back to
                // common_blue, which also resets the color for a countdown that follows a finished
                // one.
                if (widget.mTimeLength <= 10) {
                    widget.mTvClock.setTextColor(Color.RED);
                } else {
                    widget.mTvClock.setTextColor(widget.getContext().getResources().getColor(
                            R.color.common_blue));
                }
                // Schedules the next tick only on this branch, which keeps one message per second
                // until the count hits zero.
                sendEmptyMessageDelayed(TIME_MESSAGE_WHAT, TIME_INTERVAL);
            }
        }
    }
}
