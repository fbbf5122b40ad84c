/*
 * Renders one square day cell showing a date and that day's status, in three states relative to a
 * reference time. setData parses a yyyy-MM-dd string and compares it, in whole seconds, with the
 * start of the reference day. Past days show a check or uncheck mark. Today shows a blue check if
 * already done, or an entry label if not. Later days show a lock and report themselves as not
 * clickable. ClockDateWidget uses the returned flag to decide whether to attach a click listener.
 */
package com.iflytek.icola.student.modules.clock_homework.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.TimeUtils;
import com.iflytek.icola.student.R;

public class SingleClockDateWidget extends LinearLayout {
    private Context mContext;
    private TextView mTvDate;
    private View mBottomContainer;
    private ImageView mIvHitStatus;
    private TextView mTvHitWork;
    private View mIvLock;

    public SingleClockDateWidget(Context context) {
        super(context);
        init(context);
    }

    public SingleClockDateWidget(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SingleClockDateWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(21)
    public SingleClockDateWidget(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Inflates the layout into this view before looking up children, so the findViewById calls
     * below resolve within the cell itself.
     */
    private void init(Context context) {
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.student_widget_single_clock_date, this);
        setOrientation(LinearLayout.VERTICAL);
        mTvDate = (TextView) findViewById(R.id.tv_date);
        mBottomContainer = findViewById(R.id.bottom_container);
        mIvHitStatus = (ImageView) findViewById(R.id.iv_hit_status);
        mTvHitWork = (TextView) findViewById(R.id.tv_hit_work);
        mIvLock = findViewById(R.id.iv_lock);
    }

    // 高度与宽度一致，保持正方形。
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both specs are the width spec, so the height is measured under the width's constraint.
        // Inside a grid, the column width sets the cell height.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    /**
     * 设置当前view的数据。注意，该计算方法运行在主线程中。
     *
     * @param dateStr     日期，格式为yyyy-MM-dd
     * @param hitted      该日期是否已打卡
     * @param currentTime 当前时间戳
     * @return 当前view是否能点击。可以点击True，否则False。
     */
    public boolean setData(String dateStr, boolean hitted, long currentTime) {
        // Parsed with the pattern given in the javadoc. Any other format gives whatever TimeUtils
        // returns on failure, and the branches below use that value unchecked.
        long myTime = TimeUtils.string2Millis(dateStr, "yyyy-MM-dd");
        // Used below as the start of the reference day. The next day then begins 24 * 60 * 60 *
        // 1000 = 86,400,000 ms later.
        long currentDayBeginTime = TimeUtils.getMinTime(currentTime);
        String showDateStr = TimeUtils.millis2String(myTime, "MM-dd");
        mTvDate.setText(showDateStr);
        // True by default, so both the past branch and the today branch return true. Only the
        // after-today branch clears it.
        boolean needClick = true;
        // Compares in seconds. For example, with currentDayBeginTime = 86,400,000 ms, that start
        // is 86,400 s, and any myTime under 86,400,000 ms falls here.
        if ((myTime / 1000) < (currentDayBeginTime / 1000)) {
            // 今日之前，背景都是一样的。
            CommonUtils.setViewBackground(mTvDate, R.drawable.bg_single_clock_date_widget_top_today_or_before);
            CommonUtils.setViewBackground(mBottomContainer, R.drawable.bg_single_clock_date_widget_bottom_today_or_before);
            mTvHitWork.setVisibility(GONE);
            mIvLock.setVisibility(GONE);
            // Past days never show the entry label. They show a check or uncheck icon depending on
            // hitted.
            int hittedResId = hitted ? R.drawable.icon_check_mark_blue : R.drawable.icon_uncheck_mark_gray;
            mIvHitStatus.setImageResource(hittedResId);
            mIvHitStatus.setVisibility(VISIBLE);
        } else if ((myTime / 1000) <= ((currentDayBeginTime + 24 * 60 * 60 * 1000) / 1000 - 1)) {
            // 今日。
            CommonUtils.setViewBackground(mTvDate, R.drawable.bg_single_clock_date_widget_top_today_or_before);
            CommonUtils.setViewBackground(mBottomContainer, R.drawable.bg_single_clock_date_widget_bottom_today_or_before);
            mIvLock.setVisibility(GONE);
            // Each branch sets the visibility of all three status views and both backgrounds, so a
            // recycled cell keeps nothing from its previous date.
            if (hitted) {
                // 如果已经打卡，那么就显示蓝勾，否则就显示打卡入口
                mTvHitWork.setVisibility(GONE);
                mIvHitStatus.setImageResource(R.drawable.icon_check_mark_blue);
                mIvHitStatus.setVisibility(VISIBLE);
            } else {
                mIvHitStatus.setVisibility(GONE);
                mTvHitWork.setVisibility(VISIBLE);
            }
        } else {
            // 今日之后
            needClick = false;
            CommonUtils.setViewBackground(mTvDate, R.drawable.bg_single_clock_date_widget_top_after_today);
            CommonUtils.setViewBackground(mBottomContainer, R.drawable.bg_single_clock_date_widget_bottom_after_today);
            mIvHitStatus.setVisibility(GONE);
            mTvHitWork.setVisibility(GONE);
            mIvLock.setVisibility(VISIBLE);
        }
        return needClick;
    }
}
