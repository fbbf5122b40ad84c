/*
 * Wraps one work id in a student request; WorkBackPresenter fills it with a repeat id.
 */
package com.iflytek.icola.student.modules.colorful_homework.model.request;

import com.iflytek.icola.module_user_student.BaseStudentRequest;

public class WorkBackRequest extends BaseStudentRequest {
    private String workId;

    public WorkBackRequest(String workId) {
        this.workId = workId;
    }
}
