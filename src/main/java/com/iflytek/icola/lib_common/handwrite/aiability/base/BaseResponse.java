/*
 * Maps the "code" and "traceId" fields of a JSON reply and turns the code string into success and
 * token-expiry checks.
 */
package com.iflytek.icola.lib_common.handwrite.aiability.base;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class BaseResponse {
    @SerializedName("code")
    protected String code;
    @SerializedName("traceId")
    private String traceId;

    public String getCode() {
        return code;
    }

    /**
     * True only when the code is exactly "000000"; every other code counts as not successful.
     */
    public boolean isSuccess() {
        return code.equals("000000");
    }

    /**
     * token过期响应码
     */
    public boolean isTokenOverdue(){
        return code.equals("700001");
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }
}
