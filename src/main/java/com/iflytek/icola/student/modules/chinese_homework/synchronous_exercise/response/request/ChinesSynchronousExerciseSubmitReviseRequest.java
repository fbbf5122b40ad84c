/*
 * Same three fields as the plain submit request (work id, student id and payload string), set the
 * same way, but kept as a distinct type for the revise submission.
 */
package com.iflytek.icola.student.modules.chinese_homework.synchronous_exercise.response.request;

import android.content.Context;

import com.iflytek.icola.module_user_student.BaseStudentRequest;

public class ChinesSynchronousExerciseSubmitReviseRequest extends BaseStudentRequest {
    private String workid;
    private String studentid;
    private String submitjson;
    public ChinesSynchronousExerciseSubmitReviseRequest(Context context, String workid, String studentid, String submitjson) {
        super(context);
        this.workid=workid;
        this.studentid=studentid;
        this.submitjson=submitjson;
    }
}
