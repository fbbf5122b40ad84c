/*
 * Request carrying a work id for a report-detail call, stored in the field workid, on top of what
 * the parent builds from the Context.
 */
package com.iflytek.icola.student.modules.answer_card.vo.request;

import android.content.Context;

import com.iflytek.icola.module_user_student.BaseStudentRequest;

public class AnswerCardWorkReportDetailRequest  extends BaseStudentRequest {
    private String workid;

    public AnswerCardWorkReportDetailRequest(Context context, String workid) {
        super(context);
        this.workid = workid;
    }
}
