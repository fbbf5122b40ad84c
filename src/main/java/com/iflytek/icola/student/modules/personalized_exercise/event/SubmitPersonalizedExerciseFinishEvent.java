/*
 * Pairs a work id with its PersonalizedExerciseSubmitResponse in a mutable event object. The
 * constructor sets both fields, and setters can replace either one later.
 */
package com.iflytek.icola.student.modules.personalized_exercise.event;

import com.iflytek.icola.student.modules.personalized_exercise.reponse.PersonalizedExerciseSubmitResponse;

/**
 * 个性化练习提交完成事件
 */
@Deprecated
public class SubmitPersonalizedExerciseFinishEvent {

    private String workId;

    private PersonalizedExerciseSubmitResponse submitWorkResponse;

    public SubmitPersonalizedExerciseFinishEvent(String workId, PersonalizedExerciseSubmitResponse submitWorkResponse) {
        this.workId = workId;
        this.submitWorkResponse = submitWorkResponse;
    }

    public String getWorkId() {
        return workId;
    }

    public void setWorkId(String workId) {
        this.workId = workId;
    }

    /**
     * The accessor names differ from the field name submitWorkResponse, but this getter and the
     * setter below read and write that same field.
     */
    public PersonalizedExerciseSubmitResponse getPersonalizedExerciseSubmitResponse() {
        return submitWorkResponse;
    }

    public void setPersonalizedExerciseSubmitResponse(PersonalizedExerciseSubmitResponse submitWorkResponse) {
        this.submitWorkResponse = submitWorkResponse;
    }
}
