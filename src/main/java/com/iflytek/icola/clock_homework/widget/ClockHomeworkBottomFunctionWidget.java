/*
 * Drives the bottom check-in button of a homework screen. setData decides whether the user may
 * check in today from the current time, the deadline, today's day record and a daily count limit,
 * and it sets the button label, background and clickability to match. setData also stores the
 * fragment manager, homework id and current time that the click path uses later, so it must be
 * called before the button can act. On click, if the disk cache shows today has already been
 * started, the Callback is called at once with CLOCK_OPTION_NONE; otherwise an option bottom sheet
 * is shown and the chosen option is passed on. The static getCurrentDayDetailsBean finds today's
 * record in a list, and its result can be passed to setData.
 */
package com.iflytek.icola.clock_homework.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.iflytek.icola.clock_homework.model.BaseDayDetailsBean;
import com.iflytek.icola.clock_homework.sp.MaxRecordDayCountSp;
import com.iflytek.icola.clock_homework.util.ClockHomeWorkDiskCacheUtil;
import com.iflytek.icola.clock_homework.util.ClockOptionBottomDialogFragmentUtil;
import com.iflytek.icola.common.R;
import com.iflytek.icola.jaeger.library.SelectableTextUtil;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.TimeUtils;

import java.util.List;

public class ClockHomeworkBottomFunctionWidget extends LinearLayout {

    private Context mContext;

    private FragmentManager mFragmentManager;

    /**
     * homework id and current time are stored by setData and read by the click handler and the
     * option dialog.
     */
    private String mHomeworkId;
    private long mCurrentTime;

    private TextView mTvBottomFunction;

    private Callback mCallback;

    public ClockHomeworkBottomFunctionWidget(@NonNull Context context) {
        super(context);
        this.init(context);
    }

    public ClockHomeworkBottomFunctionWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.init(context);
    }

    public ClockHomeworkBottomFunctionWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ClockHomeworkBottomFunctionWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.init(context);
    }

    /**
     * Called from every constructor; the click listener is bound once here, and what it does
     * depends on the fields setData stores.
     */
    private void init(Context context) {
        this.mContext = context;
        LayoutInflater.from(context).inflate(R.layout.phcmn_widget_clock_homework_bottom_function, this);
        this.setBackgroundColor(Color.WHITE);
        this.setOrientation(VERTICAL);

        this.mTvBottomFunction = this.findViewById(R.id.tv_bottom_function);
        this.mTvBottomFunction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickBottomHitWorkBtn();
            }
        });
    }

    /**
     * @return 如果当天能打卡，返回true，否则false
     */
    public boolean setData(FragmentManager fragmentManager, String homeworkId, long currentTime, long deadLineTime,
                           int countLimitedTime, BaseDayDetailsBean baseDayDetailsBean) {
        this.mFragmentManager = fragmentManager;
        this.mHomeworkId = homeworkId;
        this.mCurrentTime = currentTime;

        // A limit of zero or less falls back to the value stored in MaxRecordDayCountSp; for
        // example, 0 becomes whatever that preference returns.
        int countLimited = countLimitedTime;
        if (countLimitedTime <= 0) {
            countLimited = new MaxRecordDayCountSp(this.mContext).get();
        }

        // The branches are checked in order, so once the deadline has passed the button reads
        // "past deadline" even if there is no record for today or the limit is not reached.
        boolean canHitWork;
        // A current time equal to the deadline already counts as past.
        if (this.mCurrentTime >= deadLineTime) {
            canHitWork = false;
            this.mTvBottomFunction.setText(R.string.participate_in_clock_homework_has_pass_dead_line);
            CommonUtils.setViewBackground(this.mTvBottomFunction, R.drawable.bg_btn_disabled_2);
            this.mTvBottomFunction.setClickable(false);
        } else if (baseDayDetailsBean == null) {
            canHitWork = false;
            // 今天不用完成
            this.mTvBottomFunction.setText(R.string.participate_in_clock_homework_no_need_today);
            CommonUtils.setViewBackground(this.mTvBottomFunction, R.drawable.bg_btn_disabled_2);
            this.mTvBottomFunction.setClickable(false);
        } else if (baseDayDetailsBean.getHitCount() >= countLimited) {
            canHitWork = false;
            // 今天次数用完了
            this.mTvBottomFunction.setText(this.mContext.getString(R.string.participate_in_clock_homework_reach_limits, countLimited));
            CommonUtils.setViewBackground(this.mTvBottomFunction, R.drawable.bg_btn_disabled_2);
            this.mTvBottomFunction.setClickable(false);
        } else {
            canHitWork = true;

            // Within the limit the button stays enabled; only the label differs depending on
            // whether there is already a check-in today.
            if (baseDayDetailsBean.hasHitted()) {
                // 已打卡
                this.mTvBottomFunction.setText(R.string.participate_in_clock_homework_one_more_time);
            } else {
                // 未打卡
                this.mTvBottomFunction.setText(R.string.participate_in_clock_homework);
            }
            CommonUtils.setViewBackground(this.mTvBottomFunction, R.drawable.bg_positive_btn_2);
            this.mTvBottomFunction.setClickable(true);
        }
        return canHitWork;
    }

    /**
     * @param currentTimeInMills 输入参数为毫秒
     */
    public static BaseDayDetailsBean getCurrentDayDetailsBean(List<? extends BaseDayDetailsBean> dayDetailsBeans, long currentTimeInMills) {
        BaseDayDetailsBean currentBaseDayDetailsBean = null;
        if (!CollectionUtil.isEmpty(dayDetailsBeans)) {
            // Start of the given day in milliseconds; comparisons below are made in seconds.
            long currentTimeInMillsBeginOfDay = TimeUtils.getMinTime(currentTimeInMills);
            for (BaseDayDetailsBean dayDetailsBean : dayDetailsBeans) {
                // Each entry's date is parsed with the pattern yyyy-MM-dd and turned into seconds
                // for comparison.
                long dateStrBeginOfDay = TimeUtils.string2Millis(dayDetailsBean.getDateStr(), "yyyy-MM-dd") / 1000;
                // If today starts at S seconds, an entry matches when its date lies from S to S +
                // 86399, which is today's calendar day.
                if (dateStrBeginOfDay >= (currentTimeInMillsBeginOfDay / 1000) && dateStrBeginOfDay <= (currentTimeInMillsBeginOfDay + 24 * 60 * 60 * 1000) / 1000 - 1) {
                    currentBaseDayDetailsBean = dayDetailsBean;
                    break;
                } else if ((dateStrBeginOfDay > ((currentTimeInMillsBeginOfDay + 24 * 60 * 60 * 1000) / 1000) - 1)) {
                    break;
                }
            }
        }
        return currentBaseDayDetailsBean;
    }

    /**
     * Closes any open text copy/select popup before acting on the click.
     */
    private void clickBottomHitWorkBtn() {
        // 点击打卡按钮时需要关闭SelectableTextUtil
        SelectableTextUtil.hideTextViewCopyAndSelectAllDialog();

        // 是今天的打卡
        if (ClockHomeWorkDiskCacheUtil.isCurrentDayHasCache(this.mHomeworkId, this.mCurrentTime)) {
            // 已点击开始答题
            if (this.mCallback != null) {
                this.mCallback.go2DoClockHomeWorkActivity(this.mHomeworkId, this.mCurrentTime, ClockOptionBottomDialogFragmentUtil.CLOCK_OPTION_NONE);
            }
        } else {
            // 未点击开始答题
            if (this.mContext == null) {
                return;
            }
            this.showClockOptionDialog();
        }
    }

    private void showClockOptionDialog() {
        // Uses the fragment manager stored by setData; the option chosen in the sheet is passed on
        // together with the stored id and time.
        ClockOptionBottomDialogFragmentUtil.showClockOptionBottomDialogFragment(this.mContext, this.mFragmentManager, new ClockOptionBottomDialogFragmentUtil.CallBack() {
            @Override
            public void onClockOptionClicked(int clockOption) {
                if (mCallback != null) {
                    mCallback.go2DoClockHomeWorkActivity(mHomeworkId, mCurrentTime, clockOption);
                }
            }
        });
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    /**
     * Implemented by the host to open the check-in screen for a homework, time and chosen option.
     */
    public interface Callback {
        void go2DoClockHomeWorkActivity(String homeworkId, long timestamp, int operateTypeValue);
    }
}
