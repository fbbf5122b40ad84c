/*
 * Shows a single line made of a label from the string resources followed by a time formatted by
 * TimeUtil. The caller supplies the time through setData after construction.
 */
package com.iflytek.icola.student.modules.personalized_exercise.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.icola.lib_common.util.TimeUtil;
import com.iflytek.icola.student.R;

public class PersonalizedExerciseReportOpenAnswerView extends RelativeLayout {
    private TextView tvContent;

    public PersonalizedExerciseReportOpenAnswerView(Context context) {
        this(context, null);
    }

    public PersonalizedExerciseReportOpenAnswerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PersonalizedExerciseReportOpenAnswerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // All three constructors end here, so tvContent is always looked up before setData can
        // run.
        LayoutInflater.from(context).inflate(R.layout.student_layout_synchronous_report_openanswer_view, this);
        initView();
    }

    private void initView() {
        tvContent = findViewById(R.id.tv_content);
    }

    public void setData(long occupyTime) {
        StringBuilder stringBuilder = new StringBuilder();
        // The raw value goes straight to TimeUtil.getFormatSubmitTime; its unit and format are
        // whatever that helper expects.
        stringBuilder.append(this.getResources().getString(R.string.student_student_look_report_result_time))
                .append(TimeUtil.getFormatSubmitTime(occupyTime));
        tvContent.setText(stringBuilder.toString());
    }
}
