/*
 * Shows one line of text: a resource label followed by the submit time formatted by
 * TimeUtil.getFormatSubmitTime. The three-argument constructor, which the other two delegate to,
 * inflates the layout and binds tvContent, so setData works any time after construction.
 */
package com.iflytek.icola.student.modules.math_homework.synchronous_exercise.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.icola.lib_common.util.TimeUtil;
import com.iflytek.icola.student.R;

public class SynchronousExerciseReportOpenAnswerView extends RelativeLayout {

    private TextView tvContent;

    public SynchronousExerciseReportOpenAnswerView(Context context) {
        this(context, null);
    }

    public SynchronousExerciseReportOpenAnswerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SynchronousExerciseReportOpenAnswerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.student_layout_synchronous_report_openanswer_view, this);
        initView();
    }

    private void initView() {
        tvContent = findViewById(R.id.tv_content);
    }

    /**
     * Each call replaces the whole text, so repeated calls never stack labels; submitTime is
     * handed unchanged to TimeUtil.
     */
    public void setData(long submitTime) {
        tvContent.setText(getResources().getString(R.string.student_student_look_report_result_time) + TimeUtil.getFormatSubmitTime(submitTime));
    }
}
