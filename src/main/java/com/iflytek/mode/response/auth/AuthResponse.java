package com.iflytek.mode.response.auth;

/**
 * The answer of v2/token: retCode "000000" with the access token, or the refusal's code.
 */
public class AuthResponse {
    private String retCode;
    private String desc;
    private String accessToken;

    public String getRetCode() {
        return retCode;
    }

    public String getDesc() {
        return desc;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
