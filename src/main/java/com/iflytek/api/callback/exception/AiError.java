package com.iflytek.api.callback.exception;

/**
 * An error of one AI-platform request: a local code from AiErrorCodeMsg, or the platform's own
 * numeric code text (e.g. "000006"), kept as its number; code text that is not a number gives -1.
 */
public class AiError extends Exception {
    private final int code;

    public AiError(int code, String message) {
        super(message);
        this.code = code;
    }

    public AiError(String code, String message) {
        this(parse(code), message);
    }

    private static int parse(String code) {
        try {
            return Integer.parseInt(code == null ? "" : code.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public int getCode() {
        return code;
    }
}
