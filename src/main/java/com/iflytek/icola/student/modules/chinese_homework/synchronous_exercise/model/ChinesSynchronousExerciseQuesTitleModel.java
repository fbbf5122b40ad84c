package com.iflytek.icola.student.modules.chinese_homework.synchronous_exercise.model;

/**
 * The title row of one question group (e.g. "一、单选题") in the exercise lists.
 */
public class ChinesSynchronousExerciseQuesTitleModel {
    private String titleName;

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }
}
