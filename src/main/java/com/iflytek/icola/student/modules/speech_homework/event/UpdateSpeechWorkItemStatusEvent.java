/*
 * Deprecated data holder wrapping one English class preview homework info entity for a speech
 * work-item status update.
 */
package com.iflytek.icola.student.modules.speech_homework.event;

import com.iflytek.icola.module_user_student.db.entity.EnglishClassPreviewHomeworkInfo;

@Deprecated
public class UpdateSpeechWorkItemStatusEvent {
    /**
     * The constructor stores this entity reference directly, and the setter can replace it later,
     * null included.
     */
    private EnglishClassPreviewHomeworkInfo englishClassPreviewHomeworkInfo;
    public UpdateSpeechWorkItemStatusEvent(EnglishClassPreviewHomeworkInfo englishClassPreviewHomeworkInfo){
        this.englishClassPreviewHomeworkInfo = englishClassPreviewHomeworkInfo;
    }

    public EnglishClassPreviewHomeworkInfo getEnglishClassPreviewHomeworkInfo() {
        return englishClassPreviewHomeworkInfo;
    }

    public void setEnglishClassPreviewHomeworkInfo(EnglishClassPreviewHomeworkInfo englishClassPreviewHomeworkInfo) {
        this.englishClassPreviewHomeworkInfo = englishClassPreviewHomeworkInfo;
    }
}
