/*
 * Builds a submit request that pairs a work id with an answer payload passed in as a JSON string.
 * Neither value is checked or parsed here.
 */
package com.iflytek.icola.student.modules.math_homework.interact.model.request;

import com.iflytek.icola.module_user_student.BaseStudentRequest;

public class InteractExerciseSubmitRequest extends BaseStudentRequest {

    private String  workId;
    private String  submitJson;

    /**
     * @param submitJson  Json格式字符串
     */
    public InteractExerciseSubmitRequest(String workId, String submitJson) {
        this.workId = workId;
        this.submitJson = submitJson;
    }
}
