/*
 * Wraps a list of answer models in one mutable holder; the constructor and the setter store the
 * given list reference, and the getter returns that same reference.
 */
package com.iflytek.icola.student.modules.math_homework.rapid_calc_competition_new.model;

import java.util.List;

public class NewDoRapidCalcAnswerCacheModel {

    private List<NewDoRapidCalcAnswerModel> mModels;

    public NewDoRapidCalcAnswerCacheModel(List<NewDoRapidCalcAnswerModel> models) {
        mModels = models;
    }

    public List<NewDoRapidCalcAnswerModel> getModels() {
        return mModels;
    }

    public void setModels(List<NewDoRapidCalcAnswerModel> models) {
        mModels = models;
    }
}
