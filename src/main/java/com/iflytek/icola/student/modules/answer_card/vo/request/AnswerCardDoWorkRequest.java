/*
 * Request carrying a work id, stored in the field workid, on top of what the parent constructor
 * builds from the Context.
 */
package com.iflytek.icola.student.modules.answer_card.vo.request;

import android.content.Context;

import com.iflytek.icola.module_user_student.BaseStudentRequest;

public class AnswerCardDoWorkRequest extends BaseStudentRequest {
    private String workid;

    public AnswerCardDoWorkRequest(Context context, String workId) {
        super(context);
        workid = workId;
    }
}
