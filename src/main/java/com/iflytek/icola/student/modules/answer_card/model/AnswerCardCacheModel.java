/*
 * Holds a list of question entries taken from an AnswerCardDoWorkResponse so they can be kept and
 * passed around as one object. The list is stored by reference, not copied.
 */
package com.iflytek.icola.student.modules.answer_card.model;

import com.iflytek.icola.student.modules.answer_card.vo.response.AnswerCardDoWorkResponse;

import java.util.List;

public class AnswerCardCacheModel {

    private List<AnswerCardDoWorkResponse.DataBean.QuesBeanX> quesBeanXList;

    public AnswerCardCacheModel(List<AnswerCardDoWorkResponse.DataBean.QuesBeanX> quesBeanXList) {
        this.quesBeanXList = quesBeanXList;
    }

    public List<AnswerCardDoWorkResponse.DataBean.QuesBeanX> getQuesBeanXList() {
        return quesBeanXList;
    }

    public void setQuesBeanXList(List<AnswerCardDoWorkResponse.DataBean.QuesBeanX> quesBeanXList) {
        this.quesBeanXList = quesBeanXList;
    }
}
