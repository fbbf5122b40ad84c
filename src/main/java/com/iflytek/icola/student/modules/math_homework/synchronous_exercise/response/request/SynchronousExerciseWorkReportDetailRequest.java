/*
 * Carries a workid and studentid set once in the constructor, with the Context handed to the
 * BaseStudentRequest constructor; no method changes either field afterwards.
 */
package com.iflytek.icola.student.modules.math_homework.synchronous_exercise.response.request;

import android.content.Context;

import com.iflytek.icola.module_user_student.BaseStudentRequest;

public class SynchronousExerciseWorkReportDetailRequest extends BaseStudentRequest {
    private String workid;
    private String studentid;

    public SynchronousExerciseWorkReportDetailRequest(Context context, String workid, String studentid) {
        super(context);
        this.workid = workid;
        this.studentid = studentid;
    }

}
