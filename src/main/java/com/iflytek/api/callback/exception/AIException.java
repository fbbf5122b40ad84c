package com.iflytek.api.callback.exception;

/** A failure of the AI platform with its code (e.g. "000006") and message. */
public class AIException extends Exception {
    private final String code;

    public AIException(String code, String message) {
        super(message);
        this.code = code;
    }

    public AIException(int code, String message) {
        this(String.valueOf(code), message);
    }

    public String getCode() {
        return code;
    }
}
