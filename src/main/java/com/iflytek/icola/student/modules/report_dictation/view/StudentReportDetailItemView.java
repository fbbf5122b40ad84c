/*
 * Row view built on BaseItemHolderView that only supplies, through getLayoutId, the layout for a
 * student's answer detail row.
 */
package com.iflytek.icola.student.modules.report_dictation.view;

import android.content.Context;

import com.iflytek.icola.lib_base.views.recyclerview.BaseItemHolderView;
import com.iflytek.icola.student.R;

public class StudentReportDetailItemView extends BaseItemHolderView {
    public StudentReportDetailItemView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.student_adapter_listener_write_report_student_answer_detail;
    }
}
