/*
 * Holds one AnswerModel, fixed at construction with no setter, so a receiver reads the same answer
 * object the sender passed in.
 */
package com.iflytek.icola.student.modules.personalized_exercise.event;

import com.iflytek.icola.student.modules.personalized_exercise.model.AnswerModel;

public class PersonalizedExerciseRefreshEvent {

    private AnswerModel answerModel;

    public PersonalizedExerciseRefreshEvent(AnswerModel answerModel){
        this.answerModel = answerModel;
    }

    public AnswerModel getAnswerModel() {
        return answerModel;
    }
}
