/*
 * Mutable data holder describing one action on an English intensive training report page. It
 * carries the question index, the card's JSON text and an action code from the constants below. It
 * can also carry a score and the work model.
 */
package com.iflytek.icola.student.modules.speech_homework.english_intensive_training_event;

import com.iflytek.icola.module_user_student.model.EnglishIntensiveTrainingWorkModel;

public class EnIntensiveTrainingReportEvent {
    /**
     * Holds 0 unless the five-argument constructor or setScore supplies a value.
     */
    private int score;
    private int mIndex;  //对应第几题的报告页
    /**
     * Card content kept as a raw JSON string; nothing here parses or validates it.
     */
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
    private EnglishIntensiveTrainingWorkModel mEnglishIntensiveTrainingWorkModel;

    /**
     * Short form for actions that need no result: score stays 0 and the work model stays null, so
     * receivers must check for null before using getmEnglishIntensiveTrainingWorkModel.
     */
    public EnIntensiveTrainingReportEvent(int mIndex,String mCardJson,int mAction){
        this.mIndex = mIndex;
        this.mCardJson = mCardJson;
        this.mAction = mAction;
    }

    /**
     * Full form that also carries the score and the training work model, for example ACTION_SUBMIT
     * with score 85 for index 2.
     */
    public EnIntensiveTrainingReportEvent(int score,int mIndex,String mCardJson,int mAction,EnglishIntensiveTrainingWorkModel mEnglishIntensiveTrainingWorkModel){
        this.score = score;
        this.mIndex = mIndex;
        this.mCardJson = mCardJson;
        this.mAction = mAction;
        this.mEnglishIntensiveTrainingWorkModel = mEnglishIntensiveTrainingWorkModel;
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

    public EnglishIntensiveTrainingWorkModel getmEnglishIntensiveTrainingWorkModel() {
        return mEnglishIntensiveTrainingWorkModel;
    }

    public void setmEnglishIntensiveTrainingWorkModel(EnglishIntensiveTrainingWorkModel mEnglishIntensiveTrainingWorkModel) {
        this.mEnglishIntensiveTrainingWorkModel = mEnglishIntensiveTrainingWorkModel;
    }
}
