/*
 * Carries one AnswerModel as an EventBus payload; the question fragment posts it after parsing an
 * answer that the web page saved.
 */
package com.iflytek.icola.student.modules.personalized_exercise.event;

import com.iflytek.icola.student.modules.personalized_exercise.model.AnswerModel;

public class PersonalizedExerciseCacheEvent {

    private AnswerModel answerModel;

    public PersonalizedExerciseCacheEvent(AnswerModel answerModel){
        this.answerModel = answerModel;
    }

    public AnswerModel getAnswerModel() {
        return answerModel;
    }
}
