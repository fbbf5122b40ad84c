/*
 * Carries one InteractExerciseAnswerModel, set at construction and replaceable through the setter.
 * It has the same shape as the cache event but a different type, so receivers can tell the two
 * apart.
 */
package com.iflytek.icola.student.modules.math_homework.interact.util;

import com.iflytek.icola.student.modules.math_homework.interact.model.InteractExerciseAnswerModel;

public class InteractExerciseRefreshEvent {
    private InteractExerciseAnswerModel answerModel;

    public InteractExerciseRefreshEvent(InteractExerciseAnswerModel answerModel) {
        this.answerModel = answerModel;
    }

    public InteractExerciseAnswerModel getAnswerModel() {
        return answerModel;
    }

    public void setAnswerModel(InteractExerciseAnswerModel answerModel) {
        this.answerModel = answerModel;
    }
}
