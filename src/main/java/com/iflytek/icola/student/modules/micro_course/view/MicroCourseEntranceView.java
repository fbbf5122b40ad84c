package com.iflytek.icola.student.modules.micro_course.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.iflytek.icola.student.R;

/**
 * The "micro-lessons" entry a homework screen shows when lessons are linked to it; the screen
 * says what a tap does.
 */
public class MicroCourseEntranceView extends FrameLayout {

    public MicroCourseEntranceView(Context context) {
        this(context, null);
    }

    public MicroCourseEntranceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextView label = new TextView(context);
        label.setText(R.string.student_micro_course_entrance);
        label.setGravity(Gravity.CENTER);
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setEntranceClickListener(OnClickListener listener) {
        setOnClickListener(listener);
    }
}
