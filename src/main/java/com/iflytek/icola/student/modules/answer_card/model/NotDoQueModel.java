/*
 * Holds the name of a question that was not done, with a flag marking the last entry of its
 * question type. The one-argument constructor leaves the flag false.
 */
package com.iflytek.icola.student.modules.answer_card.model;

public class NotDoQueModel {

    private String queName;
    //是否是每种题型的最后一个位置
    private boolean isEveryQueTypeLastPosition;

    public NotDoQueModel(String queName) {
        this.queName = queName;
    }

    /**
     * Use this form when building a list that marks where each question type ends.
     */
    public NotDoQueModel(String queName, boolean isEveryQueTypeLastPosition) {
        this.queName = queName;
        this.isEveryQueTypeLastPosition = isEveryQueTypeLastPosition;
    }

    public String getQueName() {
        return queName;
    }

    public void setQueName(String queName) {
        this.queName = queName;
    }

    public boolean isEveryQueTypeLastPosition() {
        return isEveryQueTypeLastPosition;
    }

    public void setEveryQueTypeLastPosition(boolean everyQueTypeLastPosition) {
        isEveryQueTypeLastPosition = everyQueTypeLastPosition;
    }
}
