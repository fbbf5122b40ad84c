/*
 * Groups the small questions that make up one large question; the list is held by reference and
 * stays null until setModels is called.
 */
package com.iflytek.icola.student.modules.chinese_homework.synchronous_exercise.model;

import java.util.List;

/**
 * Description:大题
 */
public class ChinesSynchronousExerciseWorkQuestionModel
{

    private List<ChinesSynchronousExerciseWorkSmallQuestionModel> models;

    public List<ChinesSynchronousExerciseWorkSmallQuestionModel> getModels()
    {
        return models;
    }

    public void setModels(List<ChinesSynchronousExerciseWorkSmallQuestionModel> models)
    {
        this.models = models;
    }

}
