/*
 * Wraps a progress bar over a background view and adds a count label. Callers set the bar's
 * maximum and current value, may restyle the bar and its background, and write the label as
 * current/total with color spans on both parts. The child views are looked up only outside the
 * editor preview, so the setters rely on a run-time instance.
 */
package com.iflytek.icola.student.modules.speech_homework.speech_view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.icola.student.R;

/**
 *
 * 自定义ProgressBar背景
 */
public class ProgressView extends RelativeLayout {

    private Context mContext;
    private ProgressBar mProgressbar;
    private View mViewBottom;
    private TextView mTvProgressValue;

    public ProgressView(Context context) {
        this(context, null);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.student_stu_layout_progress_view,this);
        if (isInEditMode()) {
            return;
        }
        initView();
    }

    private void initView() {
        mViewBottom = findViewById(R.id.view_bottom);
        mProgressbar = findViewById(R.id.progressbar);
        mTvProgressValue = findViewById(R.id.tv_progress);
    }

    /**
     * 设置最大值
     * @param maxValue
     */
    public void setProgressMaxValue(int maxValue) {
        // The maximum and progress go straight to the ProgressBar, which keeps progress between
        // its own min and max.
        mProgressbar.setMax(maxValue);
    }

    /**
     * 设置进度值
     * @param progressValue
     */
    public void setProgressValue(int progressValue) {
        mProgressbar.setProgress(progressValue);
    }

    /**
     * progress背景
     * @param bottomViewResId
     * @param progressDrawable
     */
    public void setProgressStyle(int bottomViewResId,Drawable progressDrawable) {
        // The background takes a resource id while the bar takes a ready Drawable, so callers
        // supply the style in both forms.
        mViewBottom.setBackgroundResource(bottomViewResId);
        mProgressbar.setProgressDrawable(progressDrawable);
    }

    public void setTvProgressValueVisible(boolean isVisible){
        if(mTvProgressValue != null){
            mTvProgressValue.setVisibility(isVisible?VISIBLE:GONE);
        }
    }

    public void setTvProgressValue(int totalCount, int currentCount) {
        StringBuilder builder = new StringBuilder();
        builder.append(currentCount).append("/").append(totalCount);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(builder);
        // For total 10 and current 3 the text is "3/10": the first span covers "3" at 0..1, then
        // "/10" is found at index 1, so the second span covers 1..4. Both spans use the same
        // parsed color, so together they color the whole label.
        int currentSize = String.valueOf(currentCount).length();
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#ffffff"));
        spannableStringBuilder.setSpan(foregroundColorSpan, 0, currentSize, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        String slashValue = "/"+totalCount;
        int slashIndex = builder.indexOf(slashValue);
        int slashSize = slashValue.length();
        ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(Color.parseColor("#ffffff"));
        spannableStringBuilder.setSpan(foregroundColorSpan2,slashIndex,slashIndex + slashSize, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mTvProgressValue.setText(spannableStringBuilder);
    }
}
