/*
 * Mutable data holder for a scroll request on an English sentence list: whether to scroll, and the
 * target position.
 */
package com.iflytek.icola.student.modules.speech_homework.event;

public class EnglishSentenceScrollEvent {
    private boolean isNeedScroll;
    /**
     * Stored as given; the class does not check it against any list size.
     */
    private int position;

    public EnglishSentenceScrollEvent(boolean isNeedScroll,int position){
        this.isNeedScroll = isNeedScroll;
        this.position = position;
    }

    public boolean isNeedScroll() {
        return isNeedScroll;
    }

    public void setNeedScroll(boolean isNeedScroll) {
        this.isNeedScroll = isNeedScroll;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
