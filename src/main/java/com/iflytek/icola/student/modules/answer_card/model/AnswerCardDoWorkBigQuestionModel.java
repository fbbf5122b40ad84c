/*
 * Groups the small-question models that make up one large question. The list stays null until
 * setModels is called.
 */
package com.iflytek.icola.student.modules.answer_card.model;

import java.util.List;

public class AnswerCardDoWorkBigQuestionModel {

    private List<AnswerCardDoWorkSmallQuestionModel> models;

    public List<AnswerCardDoWorkSmallQuestionModel> getModels() {
        return models;
    }

    public void setModels(List<AnswerCardDoWorkSmallQuestionModel> models) {
        this.models = models;
    }

}
