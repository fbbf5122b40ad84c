/*
 * Wraps revised answers so that Gson writes them under the key ques, the same key the
 * first-attempt submit body uses.
 */
package com.iflytek.icola.student.modules.math_homework.rapid_calc_competition_new.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NewSubmitDoReviseRapidCalcAnswerModel {

    @SerializedName("ques")
    private List<NewDoReviseRapidCalcAnswerModel> mAnswerModels;

    public NewSubmitDoReviseRapidCalcAnswerModel(List<NewDoReviseRapidCalcAnswerModel> answerModels) {
        mAnswerModels = answerModels;
    }
}
