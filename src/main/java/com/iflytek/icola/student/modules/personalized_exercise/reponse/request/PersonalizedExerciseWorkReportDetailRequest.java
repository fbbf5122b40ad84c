/*
 * Builds a student request for one work id: the constructor hands the context to the base student
 * request and keeps the id.
 */
package com.iflytek.icola.student.modules.personalized_exercise.reponse.request;

import android.content.Context;

import com.iflytek.icola.module_user_student.BaseStudentRequest;

public class PersonalizedExerciseWorkReportDetailRequest extends BaseStudentRequest {

    private String workid;

    public PersonalizedExerciseWorkReportDetailRequest(Context context, String workid) {
        super(context);
        this.workid = workid;
    }

}
