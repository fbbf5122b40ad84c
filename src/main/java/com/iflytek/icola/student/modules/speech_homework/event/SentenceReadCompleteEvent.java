/*
 * Mutable data holder marking whether reading of a sentence has finished.
 */
package com.iflytek.icola.student.modules.speech_homework.event;

public class SentenceReadCompleteEvent {
    private boolean isReadComplete;

    /**
     * The no-argument form leaves isReadComplete false until setReadComplete is called.
     */
    public SentenceReadCompleteEvent(){

    }
    public SentenceReadCompleteEvent(boolean isReadComplete){
        this.isReadComplete = isReadComplete;
    }

    public boolean isReadComplete() {
        return isReadComplete;
    }

    public void setReadComplete(boolean readComplete) {
        isReadComplete = readComplete;
    }
}
