/*
 * Plain holder for one submission: a right rate, the book, unit, subject and next-unit codes, and
 * the list of question ids. It has no SerializedName keys, so if Gson serializes it, the field
 * names themselves become the JSON keys.
 */
package com.iflytek.icola.student.modules.self_learning.model;

import java.util.List;

public class SelfLearningDoWorkSubmitAnswerModel {


    private double rightRate;
    private String bookCode;
    private String unitCode;
    /**
     * Set only through the constructor; this class has no getter or setter for it.
     */
    private String subjectCode;

    private String nextUnitCode;
    /**
     * Filled from the constructor's ids argument; the caller's list reference is stored as given,
     * so later changes to that list show here.
     */
    private List<String> queIds;


    public SelfLearningDoWorkSubmitAnswerModel(double rightRate, String bookCode, String unitCode, String subjectCode, String nextUnitCode, List<String> ids) {
        this.rightRate = rightRate;
        this.bookCode = bookCode;
        this.unitCode = unitCode;
        this.subjectCode = subjectCode;
        this.nextUnitCode = nextUnitCode;
        queIds = ids;
    }

    public double getRightRate() {
        return rightRate;
    }

    public void setRightRate(double rightRate) {
        this.rightRate = rightRate;
    }

    public String getBookCode() {
        return bookCode;
    }

    public void setBookCode(String bookCode) {
        this.bookCode = bookCode;
    }

    public String getUnitCode() {
        return unitCode;
    }

    public void setUnitCode(String unitCode) {
        this.unitCode = unitCode;
    }

    public String getNextUnitCode() {
        return nextUnitCode;
    }

    public void setNextUnitCode(String nextUnitCode) {
        this.nextUnitCode = nextUnitCode;
    }

    public List<String> getQueIds() {
        return queIds;
    }

    public void setQueIds(List<String> queIds) {
        this.queIds = queIds;
    }
}
