/*
 * Groups the small question models of one question into a single list. The list stays null until
 * setModels supplies it.
 */
package com.iflytek.icola.student.modules.math_homework.synchronous_exercise.response.model;

import java.util.List;

public class SynchronousDoWorkQuestionModel {


    private List<SynchronousDoWorkSmallQuestionModel> models;

    public List<SynchronousDoWorkSmallQuestionModel> getModels() {
        return models;
    }

    public void setModels(List<SynchronousDoWorkSmallQuestionModel> models) {
        this.models = models;
    }


}
