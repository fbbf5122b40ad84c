/*
 * Holds one refresh flag, set by the constructor and changeable later through setNeedRefresh.
 */
package com.iflytek.icola.student.modules.chinese_homework.event;

public class UpdateChineseChapterStarNumberEvent {

    private boolean isNeedRefresh;

    public UpdateChineseChapterStarNumberEvent(boolean isNeedRefresh) {
        this.isNeedRefresh = isNeedRefresh;
    }

    public boolean isNeedRefresh() {
        return isNeedRefresh;
    }

    public void setNeedRefresh(boolean needRefresh) {
        isNeedRefresh = needRefresh;
    }
}
