/*
 * Request for a work report detail that carries only the work id, stored after the base student
 * request is built from the context; no student id is passed.
 */
package com.iflytek.icola.student.modules.chinese_homework.synchronous_exercise.response.request;

import android.content.Context;

import com.iflytek.icola.module_user_student.BaseStudentRequest;

public class ChineseSynchronousExerciseWorkReportDetailRequest extends BaseStudentRequest {
    private String workid;
    public ChineseSynchronousExerciseWorkReportDetailRequest(Context context,String workid) {
        super(context);
        this.workid=workid;
    }
}
