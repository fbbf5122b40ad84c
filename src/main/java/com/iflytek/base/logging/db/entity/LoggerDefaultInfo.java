/*
 * Holds the app, system, device and user fields that RuntimeLogger copies into every LoggerInfo.
 * Fields start as null. Most setters return this for chaining, but setDeviceId and setMac return
 * void, so those two must be called as separate statements.
 */
package com.iflytek.base.logging.db.entity;

public class LoggerDefaultInfo {

    private String bundleId;

    private String systemVersion;

    private String appVersion;

    private String deviceType;

    private String userID;

    private String deviceId;

    /**
     * Copied into LoggerInfo's macId field.
     */
    private String mac;



    public String getUserID() {
        return userID;
    }

    public LoggerDefaultInfo setUserID(String userID) {
        this.userID = userID;
        return this;
    }

    /**
     * Sets an empty string rather than null, so later records carry "" as the user.
     */
    public LoggerDefaultInfo clearUserID() {
        this.userID = "";
        return this;
    }


    public String getSystemVersion() {
        return systemVersion;
    }

    public LoggerDefaultInfo setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
        return this;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public LoggerDefaultInfo setAppVersion(String appVersion) {
        this.appVersion = appVersion;
        return this;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public LoggerDefaultInfo setDeviceType(String deviceType) {
        this.deviceType = deviceType;
        return this;
    }

    public String getBundleId() {
        return bundleId;
    }

    public LoggerDefaultInfo setBundleId(String bundleId) {
        this.bundleId = bundleId;
        return this;
    }


    public String getDeviceId() {
        return deviceId;
    }

    /**
     * Returns void, unlike the other setters, and so cannot be chained.
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }
}
