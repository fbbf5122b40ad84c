/*
 * Bottom bar for a report that still has questions to revise. It shows a count message and a
 * revise button, and forwards button clicks to a listener registered with
 * setOnClickReviseListener. setReviseCount writes the count with its digits white and enlarged and
 * gives the button its active background. setViewBackground switches to a hint text and another
 * background and makes the button unclickable.
 */
package com.iflytek.icola.student.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.icola.student.R;

public class StudentReportWaitReviseBottomView extends RelativeLayout {
    private TextView mTvReviseCount;
    private View mTvRevise;

    public StudentReportWaitReviseBottomView(Context context) {
        this(context, null);
    }

    public StudentReportWaitReviseBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StudentReportWaitReviseBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.student_layout_student_wait_report_revise_bottom, this);
        if (isInEditMode()) return;
        initView();
    }

    private void initView() {

        // Transparent, so whatever lies behind the bar shows through; the minimum height comes
        // from dimen_180.
        setBackgroundColor(Color.TRANSPARENT);
        setMinimumHeight(getResources().getDimensionPixelOffset(R.dimen.dimen_180));
        mTvReviseCount = (TextView) findViewById(R.id.tv_revise_count);
        mTvRevise = findViewById(R.id.tv_revise);
        mTvRevise.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are dropped while no listener is registered.
                if (null != mClickReviseListener) {
                    mClickReviseListener.clickRevise();
                }
            }
        });
    }

    public void setReviseCount(int reviseCount) {
        StringBuilder text = new StringBuilder();
        // The message is a two-character prefix, the number, then a suffix, so the number always
        // starts at index 2.
        text.append("还有").append(reviseCount).append("道未订正");

        SpannableStringBuilder spannableString = new SpannableStringBuilder(text);
        int idx = 2;
        // The span end counts the number's characters. For 12 the length is 2, so indexes 2 to 4
        // are styled white and sized by dimen_36.
        int count = String.valueOf(reviseCount).length();

        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")), idx, idx + count, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelOffset(R.dimen.dimen_36)), idx, idx + count, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvReviseCount.setText(spannableString);

        mTvRevise.setBackgroundResource(R.drawable.student_shape_rapidcalc_revise_button);
    }

    public void setViewBackground() {
        mTvRevise.setBackgroundResource(R.drawable.student_shape_wait_revise_button);
        mTvReviseCount.setText(getResources().getString(R.string.student_hint_revise_text));
        // setReviseCount does not make the button clickable again after this call.
        mTvRevise.setClickable(false);
    }

    /**
     * Null until setOnClickReviseListener runs; setting null again silences clicks.
     */
    private ClickReviseListener mClickReviseListener;

    public interface ClickReviseListener {
        void clickRevise();

    }

    public void setOnClickReviseListener(ClickReviseListener listener) {
        this.mClickReviseListener = listener;

    }
}
