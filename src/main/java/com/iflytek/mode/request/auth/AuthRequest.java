package com.iflytek.mode.request.auth;

/**
 * The body of v2/token; the request is signed in the Authorization header.
 */
public class AuthRequest {
    private BaseBean base;

    public void setBase(BaseBean base) {
        this.base = base;
    }
}
