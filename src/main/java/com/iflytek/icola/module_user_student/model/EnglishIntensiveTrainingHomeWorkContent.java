/*
 * Holds one English intensive training submission: the time spent and the cached training model,
 * which in turn holds the list of per-question-type work models. Both fields are filled either by
 * the two-argument constructor or by the setters.
 */
package com.iflytek.icola.module_user_student.model;

/**
 * <p>
 * 英语重点训练提交
 * </p>
 */
public class EnglishIntensiveTrainingHomeWorkContent {
    private int costTime;
    /**
     * Stays null when the no-argument constructor is used and the setter is never called.
     */
    private EnglishTrainingCacheModel englishTrainingCacheModel;

    public EnglishIntensiveTrainingHomeWorkContent(){}

    public EnglishIntensiveTrainingHomeWorkContent(int costTime, EnglishTrainingCacheModel englishTrainingCacheModel){
        this.costTime = costTime;
        this.englishTrainingCacheModel = englishTrainingCacheModel;
    }

    public int getCostTime() {
        return costTime;
    }

    public void setCostTime(int costTime) {
        this.costTime = costTime;
    }

    public EnglishTrainingCacheModel getEnglishTrainingCacheModel() {
        return englishTrainingCacheModel;
    }

    public void setEnglishTrainingCacheModel(EnglishTrainingCacheModel englishTrainingCacheModel) {
        this.englishTrainingCacheModel = englishTrainingCacheModel;
    }
}
