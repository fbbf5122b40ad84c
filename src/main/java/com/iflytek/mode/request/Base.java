/*
 * A plain bean with a getter and setter for each field and no checks; every field stays null until
 * it is set. TranslateRequest, OcrRequest and the pigai and wr requests each carry one as their
 * base.
 */
package com.iflytek.mode.request;

/**
 * The common part of every AI-platform request: who asks (app, user, device, app version), this
 * request's id and the access token from v2/token.
 */
public class Base {
    /**
     * Holds the token request's BaseBean fields except timestamp, and adds requestId and
     * accessToken.
     */
    private String appId;
    private String uid;
    private String df;
    private String deviceId;
    private String version;
    private String requestId;
    private String accessToken;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getDf() {
        return df;
    }

    public void setDf(String df) {
        this.df = df;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
