/*
 * Builds a student report request holding a work id and a student id, both set once in the
 * constructor and read by no method here.
 */
package com.iflytek.icola.student.modules.math_homework.interact.model.request;

import com.iflytek.icola.module_user_student.BaseStudentRequest;

public class InteractExerciseReportRequest extends BaseStudentRequest {

    private String workid;
    private String studentid;

    public InteractExerciseReportRequest(String workId, String studentId) {
        this.workid = workId;
        this.studentid = studentId;
    }
}
