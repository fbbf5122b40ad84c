/*
 * Wraps the list of small question models for one exercise; the list is null until setModels runs
 * and is stored by reference, not copied.
 */
package com.iflytek.icola.student.modules.personalized_exercise.model;

import java.util.List;

public class PersonalizedExerciseWorkQuestionModel {
    private List<PersonalizedExerciseWorkSmallQuestionModel> models;

    public List<PersonalizedExerciseWorkSmallQuestionModel> getModels() {
        return models;
    }

    public void setModels(List<PersonalizedExerciseWorkSmallQuestionModel> models) {
        this.models = models;
    }
}
