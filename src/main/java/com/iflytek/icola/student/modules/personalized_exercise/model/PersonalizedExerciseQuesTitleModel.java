package com.iflytek.icola.student.modules.personalized_exercise.model;

/**
 * A big-question label row in the question list ("一、选择题").
 */
public class PersonalizedExerciseQuesTitleModel {
    private String titleName;

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }
}
