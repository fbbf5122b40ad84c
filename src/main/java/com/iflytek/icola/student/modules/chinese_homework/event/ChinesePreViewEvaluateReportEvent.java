/*
 * Holds a mutable bundle for one card: a score, an index, card JSON, an action code from
 * ACTION_NEXT to ACTION_REDO, and a question bean, each with its own getter and setter.
 */
package com.iflytek.icola.student.modules.chinese_homework.event;

import com.iflytek.icola.module_user_student.model.ChineseSpeechCardInfoResponse;

public class ChinesePreViewEvaluateReportEvent {

    private int score;
    private int mIndex;
    private String mCardJson;

    public static final int ACTION_NEXT = 1;
    public static final int ACTION_SUBMIT = 2;
    public static final int ACTION_CANCEL = 3;
    public static final int ACTION_BACK = 4;
    public static final int ACTION_REDO = 5;
    private int mAction;

    private ChineseSpeechCardInfoResponse.DataBean.QuesBeanX mQuesBeanX;


    /**
     * Leaves score at 0 and mQuesBeanX at null, so readers of an instance built this way must not
     * rely on either value.
     */
    public ChinesePreViewEvaluateReportEvent(int index, String json, int action) {
        this.mIndex = index;
        this.mCardJson = json;
        this.mAction = action;
    }

    /**
     * Full form that sets every field, including the score and question bean that the shorter
     * constructor leaves at their defaults.
     */
    public ChinesePreViewEvaluateReportEvent(int score, int index, String json, int action, ChineseSpeechCardInfoResponse.DataBean.QuesBeanX quesBeanX) {
        this.score = score;
        this.mIndex = index;
        this.mCardJson = json;
        this.mAction = action;
        this.mQuesBeanX = quesBeanX;
    }

    public int getScore() {
        return score;
    }

    /**
     * Setters change the instance in place, so anyone holding the same object sees the new values.
     */
    public void setScore(int score) {
        this.score = score;
    }

    public int getmIndex() {
        return mIndex;
    }

    public void setmIndex(int mIndex) {
        this.mIndex = mIndex;
    }

    public String getmCardJson() {
        return mCardJson;
    }

    public void setmCardJson(String mCardJson) {
        this.mCardJson = mCardJson;
    }

    public int getmAction() {
        return mAction;
    }

    public void setmAction(int mAction) {
        this.mAction = mAction;
    }

    public ChineseSpeechCardInfoResponse.DataBean.QuesBeanX getmQuesBeanX() {
        return mQuesBeanX;
    }

    public void setmQuesBeanX(ChineseSpeechCardInfoResponse.DataBean.QuesBeanX mQuesBeanX) {
        this.mQuesBeanX = mQuesBeanX;
    }
}
