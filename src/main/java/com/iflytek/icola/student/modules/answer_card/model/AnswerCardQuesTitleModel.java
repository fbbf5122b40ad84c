/*
 * Holds the display name for one question-type title row. The name is set at construction and can
 * be replaced later.
 */
package com.iflytek.icola.student.modules.answer_card.model;

public class AnswerCardQuesTitleModel {

    private String quesTitleName;

    public AnswerCardQuesTitleModel(String quesTitleName) {
        this.quesTitleName = quesTitleName;
    }

    public String getQuesTitleName() {
        return quesTitleName;
    }

    public void setQuesTitleName(String quesTitleName) {
        this.quesTitleName = quesTitleName;
    }
}
