package com.iflytek.icola.lib_base.net.vo;

/**
 * Posted on the EventBus when the server rejects the user's token (code -103).
 */
public class TokenInvalidEvent {
    private final int code;

    public TokenInvalidEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
