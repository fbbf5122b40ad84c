/*
 * Immutable event carrying the number of beans awarded when an English listening and speaking
 * homework is submitted.
 */
package com.iflytek.icola.student.modules.speech_homework.event;

/**
 * 英语听说作业提交成功事件
 */
public class EnglishListenSpeakWorkSubmitSuccessEvent {
    private int beansCount;

    public EnglishListenSpeakWorkSubmitSuccessEvent(int beansCount) {
        this.beansCount = beansCount;
    }

    public int getBeansCount() {
        return beansCount;
    }
}
