/*
 * Mutable data holder whose single flag says whether chapter star counts should be refreshed.
 */
package com.iflytek.icola.student.modules.speech_homework.event;

public class UpdateChapterStarNumberEvent {
    private boolean isNeedRefresh;

    public UpdateChapterStarNumberEvent(boolean isNeedRefresh){
        this.isNeedRefresh = isNeedRefresh;
    }
    public boolean isNeedRefresh() {
        return isNeedRefresh;
    }

    public void setNeedRefresh(boolean needRefresh) {
        isNeedRefresh = needRefresh;
    }
}
