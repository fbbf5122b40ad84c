package com.iflytek.icola.student.modules.answer_card.model;

/**
 * The answer card's learning-materials row: how many micro-lessons and documents it offers.
 */
public class AnswerCardMaterialModel {
    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
