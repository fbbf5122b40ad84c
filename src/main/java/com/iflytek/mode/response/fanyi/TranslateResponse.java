package com.iflytek.mode.response.fanyi;

/**
 * An AI-platform answer: its code ("000000" for success) and description.
 */
public class TranslateResponse {
    private String code;
    private String desc;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }
}
