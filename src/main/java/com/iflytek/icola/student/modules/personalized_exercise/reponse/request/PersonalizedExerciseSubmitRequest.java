/*
 * Builds a student request that carries a work id and a submission JSON string, with the context
 * passed up to the base student request.
 */
package com.iflytek.icola.student.modules.personalized_exercise.reponse.request;

import android.content.Context;

import com.iflytek.icola.module_user_student.BaseStudentRequest;

public class PersonalizedExerciseSubmitRequest extends BaseStudentRequest {
    private String workId;
    private String submitJson;

    public PersonalizedExerciseSubmitRequest(Context context, String workId, String submitJson) {
        super(context);
        this.workId = workId;
        this.submitJson = submitJson;
    }
}
