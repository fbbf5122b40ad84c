/*
 * Setters fill every field, but only uid, df and deviceId can be read back here; appId, version
 * and timestamp have setters only.
 */
package com.iflytek.mode.request.auth;

/**
 * Who asks for an access token: the app, user, device, app version, and when (ms, as text).
 */
public class BaseBean {
    private String appId;
    private String uid;
    private String df;
    private String deviceId;
    private String version;
    /**
     * A String, not a long, so a millisecond value such as System.currentTimeMillis() must be
     * turned into text with String.valueOf before setting it.
     */
    private String timestamp;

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

    public void setVersion(String version) {
        this.version = version;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
