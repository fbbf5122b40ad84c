/*
 * Wraps a single read-complete flag, which the no-argument constructor leaves false until
 * setReadComplete is called.
 */
package com.iflytek.icola.student.modules.chinese_homework.event;

public class ChineseSentenceReadCompleteEvent {

    private boolean isReadComplete;

    public ChineseSentenceReadCompleteEvent() {

    }

    public ChineseSentenceReadCompleteEvent(boolean isReadComplete) {
        this.isReadComplete = isReadComplete;
    }

    public boolean isReadComplete() {
        return isReadComplete;
    }

    public void setReadComplete(boolean readComplete) {
        isReadComplete = readComplete;
    }
}
