package com.iflytek.icola.module_math.net.vo.response;

import java.net.HttpURLConnection;

/**
 * What a plain HTTP call to the recognition service gave: the HTTP status, its message and the
 * response body (the recognition result as JSON when the status is 200).
 */
public class MathAutoAssessHttpDataResponse {
    private final int code;
    private final String msg;
    private final String body;

    public MathAutoAssessHttpDataResponse(int code, String msg, String body) {
        this.code = code;
        this.msg = msg;
        this.body = body;
    }

    public boolean isOK() {
        return code == HttpURLConnection.HTTP_OK;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getBody() {
        return body;
    }
}
