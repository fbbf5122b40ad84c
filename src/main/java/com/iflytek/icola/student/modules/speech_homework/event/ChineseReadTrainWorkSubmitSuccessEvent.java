/*
 * Immutable event carrying the number of beans awarded when a Chinese reading practice homework is
 * submitted.
 */
package com.iflytek.icola.student.modules.speech_homework.event;

/**
 * 语文朗读练习作业提交成功事件
 */
public class ChineseReadTrainWorkSubmitSuccessEvent {
    private int beansCount;

    public ChineseReadTrainWorkSubmitSuccessEvent(int beansCount) {
        this.beansCount = beansCount;
    }

    public int getBeansCount() {
        return beansCount;
    }
}
