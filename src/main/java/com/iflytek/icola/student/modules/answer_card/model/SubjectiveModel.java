/*
 * Mutable holder for one subjective question: its id, its number label, a do-not flag, the
 * student's picture answers and a flag marking the last entry of its question type. Callers can
 * fill it through either constructor or through the setters. The no-arg constructor leaves the
 * list and the label null and both flags false.
 */
package com.iflytek.icola.student.modules.answer_card.model;

import java.util.List;

public class SubjectiveModel {
    private int quesId;
    private String number;
    private boolean isDoNot;
    private List<PicInfoModel> myPicAnswers;
    private boolean isEveryQueTypeLastPosition;

    public SubjectiveModel() {
    }

    /**
     * This constructor leaves isEveryQueTypeLastPosition at false. Use the five-argument form when
     * the flag must be set at creation.
     */
    public SubjectiveModel(int quesId, String number, boolean isDoNot, List<PicInfoModel> myPicAnswers) {
        this.quesId = quesId;
        this.number = number;
        this.isDoNot = isDoNot;
        // The list is kept by reference, so changes the caller makes to it later show up here too.
        this.myPicAnswers = myPicAnswers;
    }

    public SubjectiveModel(int quesId, String number, boolean isDoNot, List<PicInfoModel> myPicAnswers, boolean isEveryQueTypeLastPosition) {
        this.quesId = quesId;
        this.number = number;
        this.isDoNot = isDoNot;
        this.myPicAnswers = myPicAnswers;
        this.isEveryQueTypeLastPosition = isEveryQueTypeLastPosition;
    }

    public int getQuesId() {
        return quesId;
    }

    public void setQuesId(int quesId) {
        this.quesId = quesId;
    }

    /**
     * getQueNum/setQueNum and getNumber/setNumber read and write the same number field. Setting it
     * through either pair changes what both getters return.
     */
    public String getQueNum() {
        return number;
    }

    public void setQueNum(String queNum) {
        this.number = queNum;
    }

    public boolean isDoNot() {
        return isDoNot;
    }

    public void setDoNot(boolean doNot) {
        isDoNot = doNot;
    }

    public List<PicInfoModel> getMyPicAnswers() {
        return myPicAnswers;
    }

    public void setMyPicAnswers(List<PicInfoModel> myPicAnswers) {
        this.myPicAnswers = myPicAnswers;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public boolean isEveryQueTypeLastPosition() {
        return isEveryQueTypeLastPosition;
    }

    /**
     * The argument is stored unchanged into isEveryQueTypeLastPosition.
     */
    public void setEveryQueTypeLastPosition(boolean quesTypeIsFirstPosition) {
        isEveryQueTypeLastPosition = quesTypeIsFirstPosition;
    }
}
