/*
 * Mutable data holder for an action on an evaluation report page. It carries the question index,
 * the card JSON and an action code. It can also carry a score and the question bean from the
 * English speech card response.
 */
package com.iflytek.icola.student.modules.speech_homework.event;

import com.iflytek.icola.module_user_student.model.EnglishSpeechCardInfoResponse;

public class EvaluateReportEvent {
    private int score;
    private int mIndex;  //对应第几题的报告页
    private String mCardJson;
    private int mAction;
    //下一个
    public static final int ACTION_NEXT = 1;
    //提交
    public static final int ACTION_SUBMIT  = 2;
    //取消
    public static final int ACTION_CANCEL = 3;
    //返回
    public static final int ACTION_BACK = 4 ;
    //重做
    public static final int ACTION_REDO  =  5;
    /**
     * Question bean nested in the card info response; it stays null when the three-argument
     * constructor is used.
     */
    private EnglishSpeechCardInfoResponse.DataBean.QuesBeanX mQuesBeanX;

    /**
     * Short form for actions that need no result: score stays 0 and mQuesBeanX stays null.
     */
    public EvaluateReportEvent(int mIndex,String mCardJson,int mAction){
        this.mIndex = mIndex;
        this.mCardJson = mCardJson;
        this.mAction = mAction;
    }

    /**
     * Full form that also carries the score and the question bean, for example ACTION_SUBMIT with
     * score 90 for index 1.
     */
    public EvaluateReportEvent(int score,int mIndex,String mCardJson,int mAction,EnglishSpeechCardInfoResponse.DataBean.QuesBeanX mQuesBeanX){
        this.score = score;
        this.mIndex = mIndex;
        this.mCardJson = mCardJson;
        this.mAction = mAction;
        this.mQuesBeanX = mQuesBeanX;
    }

    public int getScore() {
        return score;
    }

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

    public EnglishSpeechCardInfoResponse.DataBean.QuesBeanX getmQuesBeanX() {
        return mQuesBeanX;
    }

    public void setmQuesBeanX(EnglishSpeechCardInfoResponse.DataBean.QuesBeanX mQuesBeanX) {
        this.mQuesBeanX = mQuesBeanX;
    }
}
