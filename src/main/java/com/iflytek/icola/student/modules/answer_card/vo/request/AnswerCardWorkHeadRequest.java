/*
 * Request carrying a work id and a student id, stored in fields workid and studentid, on top of
 * what the parent constructor builds from the Context.
 */
package com.iflytek.icola.student.modules.answer_card.vo.request;

import android.content.Context;

import com.iflytek.icola.module_user_student.BaseStudentRequest;

public class AnswerCardWorkHeadRequest extends BaseStudentRequest {
    private String workid;
    private String studentid;

    public AnswerCardWorkHeadRequest(Context context, String workId, String studentId) {
        super(context);
        workid = workId;
        studentid = studentId;
    }
}
