/*
 * Builds a student request that carries a work id and a question JSON string, with the context
 * passed up to the base student request.
 */
package com.iflytek.icola.student.modules.personalized_exercise.reponse.request;

import android.content.Context;

import com.iflytek.icola.module_user_student.BaseStudentRequest;

public class PersonalizedExerciseSubmitReviseRequest extends BaseStudentRequest {
    private String workId;
    private String queJson;

    public PersonalizedExerciseSubmitReviseRequest(Context context, String workId, String queJson) {
        super(context);
        this.workId = workId;
        this.queJson = queJson;
    }

}
