/*
 * Mutable data holder asking for report data to be saved back into the homework structure. It
 * names the card index and carries the English intensive training work model to save.
 */
package com.iflytek.icola.student.modules.speech_homework.english_intensive_training_event;

import com.iflytek.icola.module_user_student.model.EnglishIntensiveTrainingWorkModel;

public class EnIntensiveTrainingSaveEvent {
    private boolean isNeedSave;// 是否需要保存报告中的数据为作业的结构
    private int mCardIndex;//当前是第几道卡片
    private EnglishIntensiveTrainingWorkModel mEnglishIntensiveTrainingWorkModel;

    /**
     * The no-argument form leaves isNeedSave false, mCardIndex 0 and the model null, so an
     * unfilled event asks for no save.
     */
    public EnIntensiveTrainingSaveEvent() {
    }

    /**
     * All three values are stored as given, with no range check on the card index and no null
     * check on the model.
     */
    public EnIntensiveTrainingSaveEvent(boolean isNeedSave, int mCardIndex, EnglishIntensiveTrainingWorkModel mEnglishIntensiveTrainingWorkModel) {
        this.isNeedSave = isNeedSave;
        this.mCardIndex = mCardIndex;
        this.mEnglishIntensiveTrainingWorkModel = mEnglishIntensiveTrainingWorkModel;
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

    public EnglishIntensiveTrainingWorkModel getmEnglishIntensiveTrainingWorkModel() {
        return mEnglishIntensiveTrainingWorkModel;
    }

    public void setmEnglishIntensiveTrainingWorkModel(EnglishIntensiveTrainingWorkModel mEnglishIntensiveTrainingWorkModel) {
        this.mEnglishIntensiveTrainingWorkModel = mEnglishIntensiveTrainingWorkModel;
    }
}
