/*
 * Pairs a work id with the submit response for that work. Both values are passed in at
 * construction and can be replaced through the setters. The class is marked deprecated.
 */
package com.iflytek.icola.student.modules.math_homework.interact.util;

import com.iflytek.icola.student.modules.math_homework.interact.model.response.InteractExerciseSubmitResponse;

@Deprecated
public class SubmitInteractExerciseFinishEvent {
    private String workId;
    /**
     * Holds the response as given, which may be null if the body was null.
     */
    private InteractExerciseSubmitResponse submitWorkResponse;

    public SubmitInteractExerciseFinishEvent(String workId, InteractExerciseSubmitResponse submitWorkResponse) {
        this.workId = workId;
        this.submitWorkResponse = submitWorkResponse;
    }

    public String getWorkId() {
        return workId;
    }

    public void setWorkId(String workId) {
        this.workId = workId;
    }

    public InteractExerciseSubmitResponse getSubmitWorkResponse() {
        return submitWorkResponse;
    }

    public void setSubmitWorkResponse(InteractExerciseSubmitResponse submitWorkResponse) {
        this.submitWorkResponse = submitWorkResponse;
    }
}
