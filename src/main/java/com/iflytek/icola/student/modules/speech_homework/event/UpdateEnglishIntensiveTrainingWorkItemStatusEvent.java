/*
 * Deprecated data holder wrapping one English intensive training homework info entity for a
 * work-item status update.
 */
package com.iflytek.icola.student.modules.speech_homework.event;

import com.iflytek.icola.module_user_student.db.entity.EnglishIntensiveTrainingHomeWorkInfo;

/**
 * Marked deprecated, yet still constructible; the constructor stores whatever entity is passed,
 * including null.
 */
@Deprecated
public class UpdateEnglishIntensiveTrainingWorkItemStatusEvent {
    private EnglishIntensiveTrainingHomeWorkInfo englishIntensiveTrainingHomeWorkInfo;
    public UpdateEnglishIntensiveTrainingWorkItemStatusEvent(EnglishIntensiveTrainingHomeWorkInfo englishIntensiveTrainingHomeWorkInfo){
        this.englishIntensiveTrainingHomeWorkInfo = englishIntensiveTrainingHomeWorkInfo;
    }

    /**
     * Despite the EnglishClassPreviewHomeworkInfo name, this getter and its setter read and write
     * the intensive training entity field.
     */
    public EnglishIntensiveTrainingHomeWorkInfo getEnglishClassPreviewHomeworkInfo() {
        return englishIntensiveTrainingHomeWorkInfo;
    }

    public void setEnglishClassPreviewHomeworkInfo(EnglishIntensiveTrainingHomeWorkInfo englishIntensiveTrainingHomeWorkInfo) {
        this.englishIntensiveTrainingHomeWorkInfo = englishIntensiveTrainingHomeWorkInfo;
    }
}
