package com.iflytek.api.transfer;

/** One piece of a transcription: its content (the platform's JSON text). */
public class TransferResult {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
