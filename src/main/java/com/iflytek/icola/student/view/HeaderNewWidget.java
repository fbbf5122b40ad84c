/*
 * Shows a title bar with back and right actions and a clock. The clock either counts up the
 * seconds spent on a homework or counts down from a total. One of the initData overloads picks the
 * mode, startTimeTask starts a once-per-second tick, and stopTimeTask, saveTimeLength or onDestroy
 * stops it. Each tick raises mTimeLength and redraws the clock. In count-up mode with a work id,
 * each tick also stores the total in HomeWorkExecuteTimeSp, so a later initData for that work
 * resumes from it. In count-down mode, onTimeOver fires once the remaining time reaches zero.
 */
package com.iflytek.icola.student.view;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.iflytek.common.BaseComponentWeakHandler;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.TDevice;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.time_sp.HomeWorkExecuteTimeSp;

/**
 * Headers
 * 
 */
public class HeaderNewWidget extends FrameLayout implements View.OnClickListener {
	private OnHeaderHeaderListener mOnHeaderHeaderListener;

	/**
	 * Callbacks for the back button, for both right-hand controls, and for a finished count-down.
	 */
	public interface OnHeaderHeaderListener{
		void onBackAction();
		void onClickRightAction();
		void onTimeOver();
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
	/**
	 * Every initData overload sets this, and only the total-time overload sets it to true.
	 */
	private boolean countDown;//倒计时
	/**
	 * Count-down length in seconds. It stays 900 unless initData receives a positive total.
	 */
	private int totalTime = 900;//15分钟倒计时
	
	private static final int TIME_MESSAGE_WHAT = 0;
	private static final int TIME_INTERVAL = 1000;

	public HeaderNewWidget(Context context, AttributeSet attrs) {
	    this(context, attrs, 0);
		
	}
	public HeaderNewWidget(Context context) {
	    this(context, null);
	}

	public HeaderNewWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	

	private MyTimeTextHandler mHandler;

	/**
	 * Holds the widget weakly. Each message it handles queues the next one a second later, so
	 * ticks repeat until stopTimeTask removes the pending message.
	 */
	static class MyTimeTextHandler extends BaseComponentWeakHandler<HeaderNewWidget> {
		public MyTimeTextHandler(HeaderNewWidget headerWidget) {
			super(headerWidget);
		}

		@Override
		public void dealWithMessage(Message msg) {
			HeaderNewWidget headerWidget = weak.get();
			headerWidget.mTimeLength++;
			// The next tick is queued before the redraw, so a redraw that hits zero in count-down
			// mode removes this very message and the tick ends.
			MyTimeTextHandler.this.sendEmptyMessageDelayed(TIME_MESSAGE_WHAT, TIME_INTERVAL);
			headerWidget.mTvClock.setText(headerWidget.getDisplayCurrentTime());
			// Count-down time and ticks without a work id are not stored.
			if(!headerWidget.countDown && !TextUtils.isEmpty(headerWidget.mWorkId)){
				HomeWorkExecuteTimeSp homeWorkExecuteTimeSp = new HomeWorkExecuteTimeSp(headerWidget.mWorkId);
				homeWorkExecuteTimeSp.save(headerWidget.mTimeLength);
			}
		}
	}

	private void init(Context context) {
		setFitsSystemWindows(false);
		boolean landscape = TDevice.isLandscape(context);
		setBackgroundResource(landscape ? R.drawable.head_bg_pad : R.drawable.head_bg_phone);
		LayoutInflater.from(context).inflate(R.layout.student_widget_header_personalized_exercise_hd, this);
		mLlTimeContainer = (LinearLayout) findViewById(R.id.ll_time_container);
		mTvClock = (TextView) findViewById(R.id.tv_clock);
		mTvTitle = (TextView) findViewById(R.id.tv_title);
		mIvRight = findViewById(R.id.iv_right);
		mTvRight = (TextView) findViewById(R.id.tv_right);
		mIvBack = (ImageView) findViewById(R.id.iv_back);
		mIvBack.setOnClickListener(this);
		mIvRight.setOnClickListener(this);
		mTvRight.setOnClickListener(this);
		countDown = false;
		mTvTitle.setVisibility(GONE);
		mLlTimeContainer.setVisibility(GONE);

	}

	/**
	 * 设置返回按钮
	 *
	 * @param resId
	 *           返回按钮
	 */
	public void setImageViewBack(@DrawableRes int resId) {
		CommonUtils.setViewBackground(mIvBack, resId);
	}
	
	/**
	 * 设置作业并显示已用时长
	 *
	 * @param workId
	 *           workId
	 * @param onHeaderHeaderListener
	 *            onHeaderHeaderListener
	 */
	public void initData(String workId,OnHeaderHeaderListener onHeaderHeaderListener) {
		countDown = false;
		this.mWorkId = workId;
		this.mOnHeaderHeaderListener = onHeaderHeaderListener;
		mLlTimeContainer.setVisibility(VISIBLE);
		// Resumes the clock from the seconds stored for this work id.
		HomeWorkExecuteTimeSp homeWorkExecuteTimeSp = new HomeWorkExecuteTimeSp(mWorkId);
		mTimeLength = homeWorkExecuteTimeSp.get();
		mTvClock.setText(getDisplayCurrentTime());
	}
	//总时间
	public void initData(int totalTime,OnHeaderHeaderListener onHeaderHeaderListener){
		countDown = true;
		// Zero or negative totals keep the previous total.
		if(totalTime > 0){
			this.totalTime = totalTime;
		}
		this.mOnHeaderHeaderListener = onHeaderHeaderListener;
		mLlTimeContainer.setVisibility(VISIBLE);
		mTvClock.setText(getDisplayCurrentTime());
	}
	/**
	 * Counts up from the current mTimeLength without loading anything. Ticks still save if an
	 * earlier call set a work id.
	 */
	public void initData(OnHeaderHeaderListener onHeaderHeaderListener){
		countDown = false;
		this.mOnHeaderHeaderListener = onHeaderHeaderListener;
		mLlTimeContainer.setVisibility(VISIBLE);
		mTvClock.setText(getDisplayCurrentTime());
	}

	/**
	 * 设置作业并显示已用时长
	 *
	 * @param workId
	 *           workId
	 * @param isShowRightIcon
	 *           是否显示右侧图标
	 * @param onHeaderHeaderListener
	 *            onHeaderHeaderListener
	 */
	public void initData(String workId,boolean isShowRightIcon,OnHeaderHeaderListener onHeaderHeaderListener) {
		countDown = false;
		this.mWorkId = workId;
		this.mOnHeaderHeaderListener = onHeaderHeaderListener;
		mLlTimeContainer.setVisibility(VISIBLE);
		mIvRight.setVisibility(isShowRightIcon?VISIBLE:GONE);
		HomeWorkExecuteTimeSp homeWorkExecuteTimeSp = new HomeWorkExecuteTimeSp(mWorkId);
		mTimeLength = homeWorkExecuteTimeSp.get();
		mTvClock.setText(getDisplayCurrentTime());
	}

	/**
	 * 设置标题
	 *
	 * @param workId
	 *           workId
	 * @param onHeaderHeaderListener
	 *            onHeaderHeaderListener
	 */
	public void initData(String workId, String title, OnHeaderHeaderListener onHeaderHeaderListener) {
		// Only sets and shows the title. The clock and mTimeLength are left as they are.
		countDown = false;
		this.mWorkId = workId;
		this.mOnHeaderHeaderListener = onHeaderHeaderListener;
		mTvTitle.setVisibility(VISIBLE);
		mTvTitle.setText(title);
	}

	public int getTimeLength(){
		return mTimeLength;
	}

	public void hideIvRightShowTvRight(){
	    mIvRight.setVisibility(GONE);
	    mTvRight.setVisibility(VISIBLE);
    }

    public void setRightTextView(String text) {
	    mTvRight.setText(text);
    }
	
	/**
	 * Zeroes the counter, stores zero for the current work id and stops ticking.
	 */
	public void clearTimeLength(){
		mTimeLength = 0;
		// The tick is stopped before zero is stored, so no pending tick can overwrite it with a
		// higher count.
		this.saveTimeLength();
		if(!TextUtils.isEmpty(mWorkId)){
			new HomeWorkExecuteTimeSp(mWorkId).save(0);
		}
		mTvClock.setText(getDisplayCurrentTime());
	}

	public void saveTimeLength(){
		stopTimeTask();
	}
	
	/**
	 * The handler is created on first use and reused after a stop. The first tick comes one second
	 * after this call.
	 */
	public void startTimeTask() {
		if (mHandler == null) {
			mHandler = new MyTimeTextHandler(this);
		}
		mHandler.sendEmptyMessageDelayed(TIME_MESSAGE_WHAT, TIME_INTERVAL);
	}

	/**
	 * Formats seconds as minutes:seconds, each part padded to two digits. For example, 125 gives
	 * "02:05", 600 gives "10:00" and 45 gives "00:45". In count-down mode it shows totalTime minus
	 * mTimeLength, clamped at 0, and reaching 0 stops the tick.
	 */
	private String getDisplayCurrentTime(){
		int time = mTimeLength;
		if(countDown){
			time = totalTime - mTimeLength;
			if(time <= 0){
				time = 0;
				stopTimeTask();
			}
			// This fires on every redraw at zero, including one from initData if the time had
			// already run out.
			if(time == 0 && mOnHeaderHeaderListener != null){
				mOnHeaderHeaderListener.onTimeOver();
			}
		}
		if (time >= 60) {
			long minute = time / 60;
			long second = time % 60;
			if (second > 0) {
				return getDisplayTime(minute) + ":" + getDisplayTime(second);
			}
			return getDisplayTime(minute) + ":00";
		}
		return "00:" + getDisplayTime(time);
	}

	/**
	 * Pads values below 10 with one leading zero. It serves seconds as well as minutes.
	 */
	private String getDisplayTime(long minute) {
		if (minute >= 10) {
			return String.valueOf(minute);
		} else {
			return "0" + minute;
		}
	}

	public void stopTimeTask() {
		if (mHandler != null) {
			mHandler.removeMessages(TIME_MESSAGE_WHAT);
		}
	}

	public void onDestroy(){
	    saveTimeLength();
    }

	@Override
	public void onClick(View v) {
		// The right icon and the right text both lead to the same callback.
		int id = v.getId();
		if (id == R.id.iv_back) {
			clickBack();
		} else if (id == R.id.iv_right) {
			clickRight();
		} else if (id == R.id.tv_right) {
			clickRight();
		}
	}

	void clickBack(){
		if(mOnHeaderHeaderListener != null){
			mOnHeaderHeaderListener.onBackAction();
		}
	}

	void clickRight(){
		if(mOnHeaderHeaderListener != null){
			mOnHeaderHeaderListener.onClickRightAction();
		}
	}
}
