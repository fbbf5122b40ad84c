package com.iflytek.icola.lib_base.net.exception;

/**
 * A failed request as the views see it: the server's error code (or an HTTP status, or -1 for a
 * failure without one), the cause, and a message to show.
 */
public class ApiException extends Exception {
    private final int code;
    private String displayMessage;

    public ApiException(Throwable throwable, int code) {
        super(throwable == null ? null : throwable.getMessage(), throwable);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * The message set for display, else the cause's message.
     */
    public String getDisplayMessage() {
        return displayMessage != null ? displayMessage : getMessage();
    }

    public void setDisplayMessage(String displayMessage) {
        this.displayMessage = displayMessage;
    }
}
