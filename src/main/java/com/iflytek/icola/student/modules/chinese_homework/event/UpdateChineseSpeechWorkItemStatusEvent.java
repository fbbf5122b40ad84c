/*
 * Wraps one ChineseSpeechHomeWork reference and is marked @Deprecated, so the compiler warns
 * wherever the class is used.
 */
package com.iflytek.icola.student.modules.chinese_homework.event;

import com.iflytek.icola.module_user_student.db.entity.ChineseSpeechHomeWork;

@Deprecated
public class UpdateChineseSpeechWorkItemStatusEvent {

    private ChineseSpeechHomeWork chineseSpeechHomeWork;

    public UpdateChineseSpeechWorkItemStatusEvent(ChineseSpeechHomeWork chineseSpeechHomeWork) {
        this.chineseSpeechHomeWork = chineseSpeechHomeWork;
    }

    /**
     * Returns the ChineseSpeechHomeWork given to the constructor or to the latest setter call,
     * which is null if null was passed.
     */
    public ChineseSpeechHomeWork getEnglishClassPreviewHomeworkInfo() {
        return chineseSpeechHomeWork;
    }

    public void setEnglishClassPreviewHomeworkInfo(ChineseSpeechHomeWork chineseSpeechHomeWork) {
        this.chineseSpeechHomeWork = chineseSpeechHomeWork;
    }
}
