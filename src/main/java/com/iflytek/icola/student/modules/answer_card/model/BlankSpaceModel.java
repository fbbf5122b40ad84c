/*
 * Describes one fill-in-the-blank question for the answer card: its id, a number string, whether
 * blank names are shown, the list of individual blank models, and whether it is the last item of
 * its question type. The two constructors differ only in that last flag.
 */
package com.iflytek.icola.student.modules.answer_card.model;

import com.iflytek.icola.answer_card.model.SingleBlankSpaceModel;

import java.util.List;

public class BlankSpaceModel {

    private int queId;
    /**
     * Stored as text, separate from the numeric queId.
     */
    private String number;
    private boolean isShowBlankName;
    /**
     * Stored by reference, so later changes the caller makes to this list also show here.
     */
    private List<SingleBlankSpaceModel> singleBlankSpaceModels;
    private boolean isEveryQueTypeLastPosition;


    /**
     * Leaves isEveryQueTypeLastPosition at its default false. Use setEveryQueTypeLastPosition
     * afterwards if the item ends its type.
     */
    public BlankSpaceModel(int queId, String number, boolean isShowBlankName, List<SingleBlankSpaceModel> singleBlankSpaceModels) {
        this.queId = queId;
        this.number = number;
        this.isShowBlankName = isShowBlankName;
        this.singleBlankSpaceModels = singleBlankSpaceModels;
    }

    /**
     * Use this form when the caller already knows whether the item is the last one of its question
     * type.
     */
    public BlankSpaceModel(int queId, String number, boolean isShowBlankName, List<SingleBlankSpaceModel> singleBlankSpaceModels, boolean isEveryQueTypeLastPosition) {
        this.queId = queId;
        this.number = number;
        this.isShowBlankName = isShowBlankName;
        this.singleBlankSpaceModels = singleBlankSpaceModels;
        this.isEveryQueTypeLastPosition = isEveryQueTypeLastPosition;
    }

    public int getQueId() {
        return queId;
    }

    public void setQueId(int queId) {
        this.queId = queId;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public boolean isShowBlankName() {
        return isShowBlankName;
    }

    public void setShowBlankName(boolean showBlankName) {
        isShowBlankName = showBlankName;
    }

    public List<SingleBlankSpaceModel> getSingleBlankSpaceModels() {
        return singleBlankSpaceModels;
    }

    public void setSingleBlankSpaceModels(List<SingleBlankSpaceModel> singleBlankSpaceModels) {
        this.singleBlankSpaceModels = singleBlankSpaceModels;
    }

    public boolean isEveryQueTypeLastPosition() {
        return isEveryQueTypeLastPosition;
    }

    public void setEveryQueTypeLastPosition(boolean everyQueTypeLastPosition) {
        isEveryQueTypeLastPosition = everyQueTypeLastPosition;
    }
}
