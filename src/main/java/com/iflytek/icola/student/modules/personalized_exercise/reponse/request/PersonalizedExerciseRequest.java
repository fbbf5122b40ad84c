/*
 * Builds a student request that carries one work id, with the context passed up to the base
 * student request class.
 */
package com.iflytek.icola.student.modules.personalized_exercise.reponse.request;

import android.content.Context;

import com.iflytek.icola.module_user_student.BaseStudentRequest;

public class PersonalizedExerciseRequest extends BaseStudentRequest {

    private String workId;

    public PersonalizedExerciseRequest(Context context, String workId) {
        super(context);
        this.workId = workId;
    }

}
