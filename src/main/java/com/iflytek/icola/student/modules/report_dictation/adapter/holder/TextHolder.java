/*
 * Section label that shows "My answer" in yellow tones at adapter position 1 and "Other
 * classmates' answers" in other tones at every other position.
 */
package com.iflytek.icola.student.modules.report_dictation.adapter.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.iflytek.icola.student.R;

public class TextHolder extends BaseHolder {
    TextView tv_txt = findView(R.id.tv_txt);
    public TextHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(Object item, int position) {
        // The label depends on position alone: position 1 gets the first text and the yellow
        // colours, and any other position, such as 0 or 3, gets the second text and colours.
        if(1 == position){
            tv_txt.setText("我的作答");
            tv_txt.setTextColor(itemView.getContext().getResources().getColor(R.color.student_yellow_a0));
            tv_txt.setBackgroundColor(itemView.getContext().getResources().getColor(R.color.student_yellow_fb));
        }else{
            tv_txt.setText("其他同学的作答");
            tv_txt.setTextColor(itemView.getContext().getResources().getColor(R.color.student_text_19));
            tv_txt.setBackgroundColor(itemView.getContext().getResources().getColor(R.color.student_text_2f));
        }

    }
}
