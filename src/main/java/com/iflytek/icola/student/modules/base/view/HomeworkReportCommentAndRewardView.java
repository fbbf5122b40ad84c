/*
 * Compound card for a homework report that shows a teacher comment and a bean reward with a button
 * to collect it. Every constructor ends in init, which inflates the layout, styles the card and
 * wires the button to an optional GetBeanListener. Callers then drive it with setComment and
 * setBeanCount, and each of these hides its own block when there is nothing to show. The view only
 * reports the button tap; after a claim, the caller must call setBeanCount again to show the
 * collected state.
 */
package com.iflytek.icola.student.modules.base.view;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.student.R;

public class HomeworkReportCommentAndRewardView extends LinearLayout {
    private TextView mTvComment;
    private View mCommentContainer;
    private TextView mTvBeanCount;
    private TextView mTvGetBean;
    private View mBeanContainer;

    /**
     * May be null; a tap on the get-bean button is then ignored rather than failing.
     */
    private GetBeanListener mGetBeanListener;

    /**
     * All four constructors delegate to init, so the child views exist however the view is
     * created, whether from code or from XML.
     */
    public HomeworkReportCommentAndRewardView(Context context) {
        super(context);
        init(context);
    }

    public HomeworkReportCommentAndRewardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HomeworkReportCommentAndRewardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public HomeworkReportCommentAndRewardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Null and empty strings both count as no comment: the whole comment block is hidden, and the
     * old text is left in mTvComment.
     */
    public void setComment(@Nullable String comment) {
        if (TextUtils.isEmpty(comment)) {
            mCommentContainer.setVisibility(GONE);
        } else {
            mCommentContainer.setVisibility(VISIBLE);
            mTvComment.setText(comment);
        }
    }

    /**
     * Three states: a count of zero or less hides the reward block. A positive, already-collected
     * count shows the real number with a disabled gray button. A positive count not yet collected
     * shows "?" instead of the number and an enabled yellow button.
     */
    public void setBeanCount(int beanCount, boolean beanGot) {
        if (beanCount > 0) {
            mBeanContainer.setVisibility(VISIBLE);
            if (beanGot) {
                // For example, setBeanCount(5, true) fills the count string with "5".
                mTvBeanCount.setText(getResources().getString(R.string.student_homework_report_bean_count, String.valueOf(beanCount)));
                mTvGetBean.setClickable(false);
                mTvGetBean.setEnabled(false);
                mTvGetBean.setText(R.string.student_homework_report_bean_has_got);
                CommonUtils.setViewBackground(mTvGetBean, R.drawable.student_shape_gray);
            } else {
                mTvBeanCount.setText(getResources().getString(R.string.student_homework_report_bean_count, "?"));
                mTvGetBean.setClickable(true);
                mTvGetBean.setEnabled(true);
                mTvGetBean.setText(R.string.student_homework_report_get_bean);
                CommonUtils.setViewBackground(mTvGetBean, R.drawable.student_shape_yellow);
            }
        } else {
            mBeanContainer.setVisibility(GONE);
        }
    }

    public void setGetBeanListener(@Nullable GetBeanListener getBeanListener) {
        mGetBeanListener = getBeanListener;
    }

    private void init(Context context) {
        // The layout is inflated with attachToRoot set to true, so its views become children of
        // this LinearLayout. The findViewById calls below therefore work only after this line.
        LayoutInflater.from(context).inflate(R.layout.student_view_homework_reoprt_comment_and_reward, this, true);

        // 白色背景
        setBackgroundResource(R.drawable.student_shape_white);

        // 垂直排布
        setOrientation(VERTICAL);

        // 30边距
        int padding = getResources().getDimensionPixelSize(R.dimen.dimen_30);
        setPadding(padding, padding, padding, padding);

        mTvComment = findViewById(R.id.tv_comment);
        mCommentContainer = findViewById(R.id.ll_comment_container);
        mTvBeanCount = findViewById(R.id.tv_bean_num);
        mTvGetBean = findViewById(R.id.tv_get_bean);
        mBeanContainer = findViewById(R.id.ll_bean_container);

        // The listener field is read at click time, so a listener set after init still receives
        // taps.
        mTvGetBean.setOnClickListener(view -> {
            if (mGetBeanListener != null) {
                mGetBeanListener.onGetBeanClicked();
            }
        });
    }

    public interface GetBeanListener {
        void onGetBeanClicked();
    }
}
