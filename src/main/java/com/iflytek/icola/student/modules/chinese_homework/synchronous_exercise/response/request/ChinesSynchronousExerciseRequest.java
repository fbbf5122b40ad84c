/*
 * Request for a synchronous exercise that holds a work id and a student id, stored after the base
 * student request is set up from the context.
 */
package com.iflytek.icola.student.modules.chinese_homework.synchronous_exercise.response.request;

import android.content.Context;

import com.iflytek.icola.module_user_student.BaseStudentRequest;

public class ChinesSynchronousExerciseRequest extends BaseStudentRequest {
    private String workid;
    private String studentid;
    public ChinesSynchronousExerciseRequest(Context context,String workid,String studentid) {
        super(context);
        this.workid=workid;
        this.studentid=studentid;
    }
}
