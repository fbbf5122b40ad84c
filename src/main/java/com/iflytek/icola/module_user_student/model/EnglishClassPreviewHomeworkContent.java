/*
 * Pairs the time spent on an English class preview with the speech card info response it was done
 * against. It is a plain holder with a no-argument constructor, a two-argument constructor, and
 * getters and setters.
 */
package com.iflytek.icola.module_user_student.model;

public class EnglishClassPreviewHomeworkContent {
    /**
     * The value is stored as given; no unit or range is checked here.
     */
    private int costTime;
    private EnglishSpeechCardInfoResponse response;

    public EnglishClassPreviewHomeworkContent(){}

    public EnglishClassPreviewHomeworkContent(int costTime,EnglishSpeechCardInfoResponse response){
        this.costTime=costTime;
        this.response = response;
    }

    public int getCostTime() {
        return costTime;
    }

    public void setCostTime(int costTime) {
        this.costTime = costTime;
    }

    public EnglishSpeechCardInfoResponse getResponse() {
        return response;
    }

    public void setResponse(EnglishSpeechCardInfoResponse response) {
        this.response = response;
    }
}
