package com.iflytek.base.logging.db.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Transient;

/**
 * One runtime log record, kept in the LOGGER_INFO table until it is uploaded.
 */
@Entity
public class LoggerInfo {

    @Id(autoincrement = true)
    private Long id;
    private double timestamp;  // seconds since the epoch
    private int level;
    private String tag;
    private String message;
    private long threadID;
    private String threadName;
    private String stackInfo;
    private String bundleId;
    private String appVersion;
    private String systemVersion;
    private String userID;
    private String deviceType;
    private String deviceId;
    private String macId;

    /**
     * The stack lines the console output prints; not stored.
     */
    @Transient
    private String[] stackInfos;

    @Generated
    public LoggerInfo(Long id, double timestamp, int level, String tag, String message, long threadID, String threadName, String stackInfo, String bundleId, String appVersion, String systemVersion, String userID, String deviceType, String deviceId, String macId) {
        this.id = id;
        this.timestamp = timestamp;
        this.level = level;
        this.tag = tag;
        this.message = message;
        this.threadID = threadID;
        this.threadName = threadName;
        this.stackInfo = stackInfo;
        this.bundleId = bundleId;
        this.appVersion = appVersion;
        this.systemVersion = systemVersion;
        this.userID = userID;
        this.deviceType = deviceType;
        this.deviceId = deviceId;
        this.macId = macId;
    }

    @Generated
    public LoggerInfo() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public double getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(double timestamp) {
        this.timestamp = timestamp;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getThreadID() {
        return threadID;
    }

    public void setThreadID(long threadID) {
        this.threadID = threadID;
    }

    public String getThreadName() {
        return threadName;
    }

    public void setThreadName(String threadName) {
        this.threadName = threadName;
    }

    public String getStackInfo() {
        return stackInfo;
    }

    public void setStackInfo(String stackInfo) {
        this.stackInfo = stackInfo;
    }

    public String getBundleId() {
        return bundleId;
    }

    public void setBundleId(String bundleId) {
        this.bundleId = bundleId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getSystemVersion() {
        return systemVersion;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getMacId() {
        return macId;
    }

    public void setMacId(String macId) {
        this.macId = macId;
    }

    public String[] getStackInfos() {
        return stackInfos;
    }

    public void setStackInfos(String[] stackInfos) {
        this.stackInfos = stackInfos;
    }
}
