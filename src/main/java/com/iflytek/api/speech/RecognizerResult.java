package com.iflytek.api.speech;

/** One dictation result: its data (the platform's result text). */
public class RecognizerResult {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
