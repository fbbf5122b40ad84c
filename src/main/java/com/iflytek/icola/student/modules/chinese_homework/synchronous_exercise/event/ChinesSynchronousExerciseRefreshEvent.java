/*
 * Wraps a single answer model for delivery as an event; the model is set once in the constructor
 * and exposed only through a getter, with no setter.
 */
package com.iflytek.icola.student.modules.chinese_homework.synchronous_exercise.event;

import com.iflytek.icola.student.modules.chinese_homework.synchronous_exercise.model.ChinesSynchronousExerciseAnswerModel;

public class ChinesSynchronousExerciseRefreshEvent {
    private ChinesSynchronousExerciseAnswerModel answerModel;

    public ChinesSynchronousExerciseRefreshEvent(ChinesSynchronousExerciseAnswerModel answerModel) {
        this.answerModel = answerModel;
    }

    public ChinesSynchronousExerciseAnswerModel getAnswerModel() {
        return answerModel;
    }
}
