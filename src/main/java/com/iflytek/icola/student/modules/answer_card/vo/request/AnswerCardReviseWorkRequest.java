/*
 * Request carrying a work id, stored in the field workId, on top of what the parent constructor
 * builds from the Context for a revise-work call.
 */
package com.iflytek.icola.student.modules.answer_card.vo.request;

import android.content.Context;

import com.iflytek.icola.module_user_student.BaseStudentRequest;

public class AnswerCardReviseWorkRequest extends BaseStudentRequest {
    private String workId;

    public AnswerCardReviseWorkRequest(Context context,String workId) {
        super(context);
        this.workId = workId;
    }
}
