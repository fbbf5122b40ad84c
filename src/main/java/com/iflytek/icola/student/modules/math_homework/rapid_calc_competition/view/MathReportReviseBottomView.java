/*
 * Inflates a bar layout into itself, makes its own background transparent, and forwards taps on
 * the tv_revise view to a ClickReviseListener when one is set.
 */
package com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.iflytek.icola.student.R;

public class MathReportReviseBottomView extends RelativeLayout {

    private ClickReviseListener mClickReviseListener;

    public MathReportReviseBottomView(Context context) {
        this(context, null);
    }

    public MathReportReviseBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MathReportReviseBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.student_layout_rapidcalc_competition_report_revise_bottom, this);
        // In the layout editor only the inflated layout is drawn; the background and click wiring
        // are skipped.
        if (isInEditMode()) {//可视化让实力不报错
            return;
        }
        initView();
    }

    private void initView() {
        setBackgroundColor(Color.TRANSPARENT);
        findViewById(R.id.tv_revise).setOnClickListener(v -> {
            // A tap with no listener set does nothing.
            if (mClickReviseListener != null) {
                mClickReviseListener.clickRevise();
            }
        });
    }

    /**
     * Replaces any earlier listener; null makes taps do nothing.
     */
    public void setOnClickReviseListener(ClickReviseListener clickReviseListener) {
        mClickReviseListener = clickReviseListener;
    }


    public interface ClickReviseListener {
        void clickRevise();
    }
}
