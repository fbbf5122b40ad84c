/*
 * Pairs a ChineseSpeechCardInfoResponse with an integer cost time so both travel together; the
 * no-argument constructor leaves the response null until it is set.
 */
package com.iflytek.icola.module_user_student.model;

public class ChineseSpeechCardInfoModel {
    /**
     * Stored as an int with no unit enforced; it defaults to zero.
     */
    private int costTime;
    private ChineseSpeechCardInfoResponse response;

    public ChineseSpeechCardInfoModel() {
    }

    public ChineseSpeechCardInfoModel(int costTime, ChineseSpeechCardInfoResponse response) {
        this.costTime = costTime;
        this.response = response;
    }

    public int getCostTime() {
        return costTime;
    }

    public void setCostTime(int costTime) {
        this.costTime = costTime;
    }

    public ChineseSpeechCardInfoResponse getResponse() {
        return response;
    }

    public void setResponse(ChineseSpeechCardInfoResponse response) {
        this.response = response;
    }
}
