/*
 * Mutable data holder asking for report data to be saved into the homework structure. It names the
 * card index and carries the question bean to save.
 */
package com.iflytek.icola.student.modules.speech_homework.event;

import com.iflytek.icola.module_user_student.model.EnglishSpeechCardInfoResponse;

public class SaveEvent {
    private boolean isNeedSave;// 是否需要保存报告中的数据为作业的结构
    private int mCardIndex;//当前是第几道卡片
    private EnglishSpeechCardInfoResponse.DataBean.QuesBeanX mQuesBeanX;

    /**
     * The no-argument form leaves isNeedSave false, mCardIndex 0 and mQuesBeanX null, so an
     * unfilled event asks for no save.
     */
    public SaveEvent() {
    }

    public SaveEvent(boolean isNeedSave, int mCardIndex, EnglishSpeechCardInfoResponse.DataBean.QuesBeanX mQuesBeanX) {
        this.isNeedSave = isNeedSave;
        this.mCardIndex = mCardIndex;
        this.mQuesBeanX = mQuesBeanX;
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

    public void setmCardIndex(int mCardIndex) {
        this.mCardIndex = mCardIndex;
    }

    public EnglishSpeechCardInfoResponse.DataBean.QuesBeanX getmQuesBeanX() {
        return mQuesBeanX;
    }

    public void setmQuesBeanX(EnglishSpeechCardInfoResponse.DataBean.QuesBeanX mQuesBeanX) {
        this.mQuesBeanX = mQuesBeanX;
    }
}
