/*
 * Wraps the list of per-question-type work models for English intensive training. This is the
 * object stored with the cost time in EnglishIntensiveTrainingHomeWorkContent.
 */
package com.iflytek.icola.module_user_student.model;

import java.util.List;

/**
 * <p>
 * 英语重点训练
 * </p>
 */
public class EnglishTrainingCacheModel {
    private List<EnglishIntensiveTrainingWorkModel> mReadingContentArray;

    public EnglishTrainingCacheModel(){}

    public EnglishTrainingCacheModel(List<EnglishIntensiveTrainingWorkModel> mReadingContentArray){
        this.mReadingContentArray = mReadingContentArray;
    }

    /**
     * Returns the list itself, not a copy, so changes made through it show up in this model.
     */
    public List<EnglishIntensiveTrainingWorkModel> getmReadingContentArray() {
        return mReadingContentArray;
    }

    public void setmReadingContentArray(List<EnglishIntensiveTrainingWorkModel> mReadingContentArray) {
        this.mReadingContentArray = mReadingContentArray;
    }
}
