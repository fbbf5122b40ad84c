/*
 * Deprecated, mutable holder that pairs a work id with a submit response, so one event can say
 * which work a submission belongs to. Both fields are set in the constructor and can be replaced
 * through setters; the accessors named after personalized exercise read and write the same
 * submitWorkResponse field.
 */
package com.iflytek.icola.student.modules.chinese_homework.synchronous_exercise.event;

import com.iflytek.icola.student.modules.chinese_homework.synchronous_exercise.response.ChinesSynchronousExerciseSubmitResponse;

@Deprecated
public class SubmitChinesSynchronousExerciseFinishEvent {
    private String workId;
    private ChinesSynchronousExerciseSubmitResponse submitWorkResponse;

    public SubmitChinesSynchronousExerciseFinishEvent(String workId, ChinesSynchronousExerciseSubmitResponse submitWorkResponse) {
        this.workId = workId;
        this.submitWorkResponse = submitWorkResponse;
    }

    public String getWorkId() {
        return workId;
    }

    public void setWorkId(String workId) {
        this.workId = workId;
    }

    public ChinesSynchronousExerciseSubmitResponse getPersonalizedExerciseSubmitResponse() {
        return submitWorkResponse;
    }

    public void setPersonalizedExerciseSubmitResponse(ChinesSynchronousExerciseSubmitResponse submitWorkResponse) {
        this.submitWorkResponse = submitWorkResponse;
    }
}
