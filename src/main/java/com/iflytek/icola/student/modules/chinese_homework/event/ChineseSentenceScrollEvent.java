/*
 * Pairs a scroll-needed flag with an int position, both set at construction and changeable
 * afterwards through setters.
 */
package com.iflytek.icola.student.modules.chinese_homework.event;

public class ChineseSentenceScrollEvent {

    private boolean isNeedScroll;

    private int position;

    /**
     * The position is stored as given, with no range check against any list size.
     */
    public ChineseSentenceScrollEvent(boolean isNeedScroll, int position) {
        this.isNeedScroll = isNeedScroll;
        this.position = position;
    }

    public boolean isNeedScroll() {
        return isNeedScroll;
    }

    public void setNeedScroll(boolean needScroll) {
        isNeedScroll = needScroll;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
