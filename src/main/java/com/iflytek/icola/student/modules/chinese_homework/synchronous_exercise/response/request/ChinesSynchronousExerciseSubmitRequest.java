/*
 * Request for submitting exercise answers: the base student request is built from the context,
 * then the work id, the student id and the submission payload string are stored unchanged.
 */
package com.iflytek.icola.student.modules.chinese_homework.synchronous_exercise.response.request;

import android.content.Context;

import com.iflytek.icola.module_user_student.BaseStudentRequest;

public class ChinesSynchronousExerciseSubmitRequest extends BaseStudentRequest {
    private String workid;
    private String studentid;
    private String submitjson;
    public ChinesSynchronousExerciseSubmitRequest(Context context, String workid, String studentid, String submitjson) {
        super(context);
        this.workid=workid;
        this.studentid=studentid;
        this.submitjson=submitjson;
    }
}
