/*
 * Bundles a save flag, a card index and a question bean into one mutable object.
 */
package com.iflytek.icola.student.modules.chinese_homework.event;

import com.iflytek.icola.module_user_student.model.ChineseSpeechCardInfoResponse;

public class SaveChinesePreviewEvent {

    private boolean isNeedSave;

    private int mCardIndex;

    private ChineseSpeechCardInfoResponse.DataBean.QuesBeanX mQuesBeanX;

    /**
     * Leaves isNeedSave false, mCardIndex 0 and mQuesBeanX null until the setters run.
     */
    public SaveChinesePreviewEvent() {

    }

    /**
     * Stores the question bean reference itself, so later changes to that bean show through
     * getmQuesBeanX.
     */
    public SaveChinesePreviewEvent(boolean isNeedSave, int index, ChineseSpeechCardInfoResponse.DataBean.QuesBeanX quesBeanX) {
        this.isNeedSave = isNeedSave;
        this.mCardIndex = index;
        this.mQuesBeanX = quesBeanX;
    }

    public boolean isNeedSave() {
        return isNeedSave;
    }

    public void setNeedSave(boolean needSave) {
        isNeedSave = needSave;
    }

    public int getmCardIndex() {
        return mCardIndex;
    }

    /**
     * The index is kept as passed, with no bounds check.
     */
    public void setmCardIndex(int mCardIndex) {
        this.mCardIndex = mCardIndex;
    }

    public ChineseSpeechCardInfoResponse.DataBean.QuesBeanX getmQuesBeanX() {
        return mQuesBeanX;
    }

    public void setmQuesBeanX(ChineseSpeechCardInfoResponse.DataBean.QuesBeanX mQuesBeanX) {
        this.mQuesBeanX = mQuesBeanX;
    }
}
