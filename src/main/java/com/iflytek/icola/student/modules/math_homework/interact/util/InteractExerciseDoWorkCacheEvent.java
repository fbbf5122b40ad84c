/*
 * Holds one InteractExerciseAnswerModel for whoever receives this event. The model is set at
 * construction and can be replaced through the setter.
 */
package com.iflytek.icola.student.modules.math_homework.interact.util;

import com.iflytek.icola.student.modules.math_homework.interact.model.InteractExerciseAnswerModel;

public class InteractExerciseDoWorkCacheEvent {
    /**
     * The reference passed in is stored as is and may be null.
     */
    private InteractExerciseAnswerModel answerModel;

    public InteractExerciseDoWorkCacheEvent(InteractExerciseAnswerModel answerModel) {
        this.answerModel = answerModel;
    }

    public InteractExerciseAnswerModel getAnswerModel() {
        return answerModel;
    }

    public void setAnswerModel(InteractExerciseAnswerModel answerModel) {
        this.answerModel = answerModel;
    }
}
