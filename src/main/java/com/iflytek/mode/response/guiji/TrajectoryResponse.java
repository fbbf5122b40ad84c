package com.iflytek.mode.response.guiji;

/**
 * An AI-platform answer: its code ("000000" for success) and description.
 */
public class TrajectoryResponse {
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
