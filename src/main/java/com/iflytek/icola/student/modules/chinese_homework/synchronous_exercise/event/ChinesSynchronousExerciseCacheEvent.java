/*
 * Carries one parsed answer model over EventBus; the question fragment posts it when the H5 page
 * saves an answer, and subscribers read it through the getter.
 */
package com.iflytek.icola.student.modules.chinese_homework.synchronous_exercise.event;

import com.iflytek.icola.student.modules.chinese_homework.synchronous_exercise.model.ChinesSynchronousExerciseAnswerModel;

public class ChinesSynchronousExerciseCacheEvent {

    private ChinesSynchronousExerciseAnswerModel answerModel;

    public ChinesSynchronousExerciseCacheEvent(ChinesSynchronousExerciseAnswerModel answerModel) {
        this.answerModel = answerModel;
    }

    public ChinesSynchronousExerciseAnswerModel getAnswerModel() {
        return answerModel;
    }

}
