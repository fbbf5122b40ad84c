/*
 * Shows a white, fixed-height title bar with back and right actions and a count-up clock of
 * seconds spent on a homework. initData sets the listener and, when given a work id, loads that
 * work's stored seconds from HomeWorkExecuteTimeSp. startTimeTask then ticks once per second,
 * redrawing the clock and saving the new total under the work id each time. mIsStarting blocks a
 * second tick chain and is cleared by stopTimeTask, which saveTimeLength and onDestroy also reach.
 */
package com.iflytek.icola.student.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.iflytek.common.BaseComponentWeakHandler;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.time_sp.HomeWorkExecuteTimeSp;

/**
 * Headers
 *
 */
public class HeaderWidget extends RelativeLayout implements View.OnClickListener {
    private OnHeaderHeaderListener mOnHeaderHeaderListener;

    /**
     * Callbacks for the back button and for both right-hand controls.
     */
    public interface OnHeaderHeaderListener {
        void onBackAction();

        void onClickRightAction();
    }

    private ImageView mIvBack;
    private View mIvRight;
    private TextView mTvTitle;
    private LinearLayout mLlTimeContainer;
    private TextView mTvClock;
    private TextView mTvRight;
    // 答题时间
    private int mTimeLength = 0;
    private String mWorkId;

    private static final int TIME_MESSAGE_WHAT = 0;
    private static final int TIME_INTERVAL = 1000;
    /**
     * True while a tick chain is queued, so that startTimeTask ignores repeat calls until
     * stopTimeTask runs.
     */
    private boolean mIsStarting = false;

    public HeaderWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public HeaderWidget(Context context) {
        this(context, null);
    }

    public HeaderWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }


    private MyTimeTextHandler mHandler;

    /**
     * Holds the widget weakly. Each handled message queues the next one a second later, so ticks
     * repeat until stopTimeTask removes the pending message.
     */
    private static class MyTimeTextHandler extends BaseComponentWeakHandler<HeaderWidget> {
        public MyTimeTextHandler(HeaderWidget headerWidget) {
            super(headerWidget);
        }

        @Override
        public void dealWithMessage(Message msg) {
            HeaderWidget headerWidget = weak.get();
            // The count rises before the redraw, so the first tick shows one second more than the
            // loaded value.
            headerWidget.mTimeLength++;
            headerWidget.mTvClock.setText(headerWidget.getDisplayCurrentTime());
            MyTimeTextHandler.this.sendEmptyMessageDelayed(TIME_MESSAGE_WHAT, TIME_INTERVAL);
            // Saving on every tick keeps the stored total no more than one tick behind the clock.
            HomeWorkExecuteTimeSp homeWorkExecuteTimeSp = new HomeWorkExecuteTimeSp(headerWidget.mWorkId);
            homeWorkExecuteTimeSp.save(headerWidget.mTimeLength);
        }
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.student_widget_header_personalized_exercise, this);
        // Full width, with the height taken from dimen_108.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.dimen_108));
        setLayoutParams(params);
        setBackgroundColor(Color.WHITE);
        mLlTimeContainer = (LinearLayout) findViewById(R.id.ll_time_container);
        mTvClock = (TextView) findViewById(R.id.tv_clock);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mIvRight = findViewById(R.id.iv_right);
        mTvRight = (TextView) findViewById(R.id.tv_right);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);
        mIvRight.setOnClickListener(this);
        mTvRight.setOnClickListener(this);
        // The title and clock start hidden, and initData overloads reveal them.
        mTvTitle.setVisibility(GONE);
        mLlTimeContainer.setVisibility(GONE);
    }

    /**
     * 设置返回按钮
     *
     * @param resId 返回按钮
     */
    public void setImageViewBack(@DrawableRes int resId) {
        CommonUtils.setViewBackground(mIvBack, resId);
    }

    /**
     * 设置作业并显示已用时长
     *
     * @param workId                 workId
     * @param onHeaderHeaderListener onHeaderHeaderListener
     */
    public void initData(String workId, OnHeaderHeaderListener onHeaderHeaderListener) {
        this.mWorkId = workId;
        this.mOnHeaderHeaderListener = onHeaderHeaderListener;
        mLlTimeContainer.setVisibility(VISIBLE);
        HomeWorkExecuteTimeSp homeWorkExecuteTimeSp = new HomeWorkExecuteTimeSp(mWorkId);
        // Resumes the clock from the seconds stored for this work id.
        mTimeLength = homeWorkExecuteTimeSp.get();
        mTvClock.setText(getDisplayCurrentTime());
    }

    /**
     * Shows the clock at the current mTimeLength without loading any stored time.
     */
    public void initData(OnHeaderHeaderListener onHeaderHeaderListener) {
        this.mOnHeaderHeaderListener = onHeaderHeaderListener;
        mLlTimeContainer.setVisibility(VISIBLE);
        mTvClock.setText(getDisplayCurrentTime());
    }

    /**
     * 设置作业并显示已用时长
     *
     * @param workId                 workId
     * @param isShowRightIcon        是否显示右侧图标
     * @param onHeaderHeaderListener onHeaderHeaderListener
     */
    public void initData(String workId, boolean isShowRightIcon, OnHeaderHeaderListener onHeaderHeaderListener) {
        this.mWorkId = workId;
        this.mOnHeaderHeaderListener = onHeaderHeaderListener;
        mLlTimeContainer.setVisibility(VISIBLE);
        // Only this overload sets the right icon's visibility.
        mIvRight.setVisibility(isShowRightIcon ? VISIBLE : GONE);
        HomeWorkExecuteTimeSp homeWorkExecuteTimeSp = new HomeWorkExecuteTimeSp(mWorkId);
        mTimeLength = homeWorkExecuteTimeSp.get();
        mTvClock.setText(getDisplayCurrentTime());
    }

    /**
     * 设置标题
     *
     * @param workId                 workId
     * @param onHeaderHeaderListener onHeaderHeaderListener
     */
    public void initData(String workId, String title, OnHeaderHeaderListener onHeaderHeaderListener) {
        // Only sets and shows the title. The clock stays hidden unless another overload shows it.
        this.mWorkId = workId;
        this.mOnHeaderHeaderListener = onHeaderHeaderListener;
        mTvTitle.setVisibility(VISIBLE);
        mTvTitle.setText(title);
    }

    public int getTimeLength() {
        return mTimeLength;
    }

    public void hideIvRightShowTvRight() {
        mIvRight.setVisibility(GONE);
        mTvRight.setVisibility(VISIBLE);
    }

    public void setRightTextView(String text) {
        mTvRight.setText(text);
    }

    /**
     * Zeroes the counter and stops ticking. The clock is not redrawn here; zero is stored under
     * mWorkId.
     */
    public void clearTimeLength() {
        mTimeLength = 0;
        // The tick is stopped before zero is stored, so no pending tick can overwrite it with a
        // higher count.
        this.saveTimeLength();
        new HomeWorkExecuteTimeSp(mWorkId).save(mTimeLength);
    }

    public void saveTimeLength() {
        stopTimeTask();
    }

    public void startTimeTask() {

        // A second call while ticking would otherwise queue a parallel message chain and make the
        // clock run double speed.
        if (mIsStarting) {
            return;
        }

        if (mHandler == null) {
            mHandler = new MyTimeTextHandler(this);
        }

        mIsStarting = true;
        mHandler.sendEmptyMessageDelayed(TIME_MESSAGE_WHAT, TIME_INTERVAL);
    }

    /**
     * Formats seconds as minutes:seconds, each part at least two digits. Here hour holds whole
     * minutes and min the leftover seconds. For example, 59 gives "00:59", 61 gives "01:01" and
     * 3600 gives "60:00".
     */
    private String getDisplayCurrentTime() {
        if (mTimeLength >= 60) {
            long hour = mTimeLength / 60;
            long min = mTimeLength % 60;
            if (min > 0) {
                return getDisplayTime(hour) + ":" + getDisplayTime(min);
            }
            return getDisplayTime(hour) + ":00";
        }
        return "00:" + getDisplayTime(mTimeLength);
    }

    /**
     * Adds one leading zero below 10. Values of 100 or more print in full.
     */
    private String getDisplayTime(long hour) {
        if (hour >= 10) {
            return String.valueOf(hour);
        } else {
            return "0" + hour;
        }
    }

    public void stopTimeTask() {
        if (mHandler != null) {
            mHandler.removeMessages(TIME_MESSAGE_WHAT);
        }
        // Cleared even when no handler exists yet, so the next startTimeTask always goes ahead.
        mIsStarting = false;
    }

    public void onDestroy(){
        saveTimeLength();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The right icon and the right text share the same callback.
        if (id == R.id.iv_back) {
            clickBack();
        } else if (id == R.id.iv_right) {
            clickRight();
        } else if (id == R.id.tv_right) {
            clickRight();
        }
    }

    void clickBack() {
        if (mOnHeaderHeaderListener != null) {
            mOnHeaderHeaderListener.onBackAction();
        }
    }

    void clickRight() {
        if (mOnHeaderHeaderListener != null) {
            mOnHeaderHeaderListener.onClickRightAction();
        }
    }
}
