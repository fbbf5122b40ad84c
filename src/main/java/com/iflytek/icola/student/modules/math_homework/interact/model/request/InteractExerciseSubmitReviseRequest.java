/*
 * Builds a revise-submit request holding a work id and a JSON question string, both stored
 * unchanged and exposed through no getter.
 */
package com.iflytek.icola.student.modules.math_homework.interact.model.request;

import com.iflytek.icola.module_user_student.BaseStudentRequest;

public class InteractExerciseSubmitReviseRequest extends BaseStudentRequest {

    private String workId;
    private String queJson;

    public InteractExerciseSubmitReviseRequest(String workId, String queJson) {
        this.workId = workId;
        this.queJson = queJson;
    }
}
