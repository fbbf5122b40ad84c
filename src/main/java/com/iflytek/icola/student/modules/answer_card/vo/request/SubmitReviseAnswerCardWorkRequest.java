/*
 * Request carrying a work id and revised answers as a JSON string, in the lower-case fields workid
 * and submitjson, on top of the Context-based parent.
 */
package com.iflytek.icola.student.modules.answer_card.vo.request;

import android.content.Context;

import com.iflytek.icola.module_user_student.BaseStudentRequest;

public class SubmitReviseAnswerCardWorkRequest extends BaseStudentRequest {
    private String workid;
    private String submitjson;

    public SubmitReviseAnswerCardWorkRequest(Context context, String workId, String submitJson) {
        super(context);
        workid = workId;
        submitjson = submitJson;
    }
}
