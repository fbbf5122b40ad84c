package com.iflytek.icola.student.modules.answer_card.model;

/**
 * The answer card's requirement row: the teacher's text.
 */
public class TipsModel {
    private String tipContent;

    public TipsModel(String tipContent) {
        this.tipContent = tipContent;
    }

    public String getTipContent() {
        return tipContent;
    }
}
