/*
 * Body that Gson serializes for a first-attempt submission. The elapsed time goes under the key
 * times and the answer models go under ques, each answer written with its own annotated keys.
 */
package com.iflytek.icola.student.modules.math_homework.rapid_calc_competition_new.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NewSubmitDoRapidCalcAnswerModel {
    /**
     * 耗时
     */
    @SerializedName("times")
    private long times;
    /**
     * 答案集合
     */
    @SerializedName("ques")
    private List<NewDoRapidCalcAnswerModel> mAnswerModels;

    public NewSubmitDoRapidCalcAnswerModel(long times, List<NewDoRapidCalcAnswerModel> answerModels) {
        this.times = times;
        mAnswerModels = answerModels;
    }
}
