/*
 * Request carrying a work id and the submitted answers as a JSON string, in fields workId and
 * submitJson, on top of the Context-based parent.
 */
package com.iflytek.icola.student.modules.answer_card.vo.request;

import android.content.Context;

import com.iflytek.icola.module_user_student.BaseStudentRequest;

public class SubmitAnswerCardWorkRequest extends BaseStudentRequest {
    private String workId;
    private String submitJson;

    public SubmitAnswerCardWorkRequest(Context context, String workId, String submitJson) {
        super(context);
        this.workId = workId;
        this.submitJson = submitJson;
    }
}
