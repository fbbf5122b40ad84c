/*
 * Checked exception for failed requests that carries the request URL and an optional request id.
 * The trace id, response code and HTTP code are public fields that callers fill in after
 * construction.
 */
package com.iflytek.icola.lib_common.handwrite.aiability.base.exception;

public class BaseException extends Exception {
    /**
     * 请求地址
     */
    public String reqUrl;
    /**
     * 请求Id(rid)
     */
    public String reqId;
    /**
     * 工单ID
     */
    public String traceId;
    /**
     * 请求响应码
     */
    public String respCode;
    /**
     * HTTP响应码
     */
    public int httpCode;

    public BaseException(String reqUrl, String message) {
        super(message);
        this.reqUrl = reqUrl;
    }

    public BaseException(String reqUrl, String reqId, String message) {
        super(message);
        this.reqUrl = reqUrl;
        this.reqId = reqId;
    }
}
