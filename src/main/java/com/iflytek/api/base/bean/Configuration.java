/*
 * Holds the endpoints, TLS flag and app credentials for the SDK, and can only be created through
 * the nested Builder because the constructor is private. The constructor fills in the default
 * gateway and AI-service host and port, authPath has its own field default, and isOpenTls starts
 * false. Builder setters write straight into one instance and return the builder for chaining.
 * build hands back that same instance, so builder calls made after build still change it.
 */
package com.iflytek.api.base.bean;

import com.iflytek.utils.BaseUtils;

import org.jetbrains.annotations.NotNull;

public class Configuration {

    /**
     * authPath:鉴权地址
     * commonPath：大数据地址
     * aiServicePath：ai服务地址
     */
    private String authPath = "http://platform.example:90/auth/"; //鉴权路径
    private String commonHttpPath; // 通用http请求地址
    private String aiServicePath; // grpc 请求地址
    private int aiServicePort;

    private boolean isOpenTls; //是否开启tls
    private String appId; //appid
    private String appKey; //appKey
    private String uid; //自定义uid
    private String df; // 机器码或androidID

    /**
     * These defaults stay in place for any path or port the Builder does not set.
     */
    private Configuration() {
        this.commonHttpPath = "http://gateway.example";
        this.aiServicePath = "platform.example";
        this.aiServicePort = 9097;
    }

    public boolean isOpenTls() {
        return isOpenTls;
    }

    public void setOpenTls(boolean openTls) {
        isOpenTls = openTls;
    }

    public String getAuthPath() {
        return authPath;
    }

    public void setAuthPath(String authPath) {
        this.authPath = authPath;
    }

    public String getCommonHttpPath() {
        return commonHttpPath;
    }

    public void setCommonHttpPath(String commonHttpPath) {
        this.commonHttpPath = commonHttpPath;
    }

    public String getAiServicePath() {
        return aiServicePath;
    }

    public void setAiServicePath(String aiServicePath) {
        this.aiServicePath = aiServicePath;
    }

    public int getAiServicePort() {
        return aiServicePort;
    }

    public void setAiServicePort(int aiServicePort) {
        this.aiServicePort = aiServicePort;
    }

    /**
     * Unlike the path getters, the credential getters pass the stored value through
     * BaseUtils.getString instead of returning the field directly.
     */
    public String getAppId() {
        return BaseUtils.getString(appId);
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return BaseUtils.getString(appKey);
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getUid() {
        return BaseUtils.getString(uid);
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getDf() {
        return BaseUtils.getString(df);
    }

    public void setDf(String df) {
        this.df = df;
    }

    public static class Builder {

        /**
         * This is the single instance the builder mutates. It is created in the Builder
         * constructor, so each new Builder yields a separate Configuration.
         */
        private Configuration configuration;

        public Builder(){
            this.configuration = new Configuration();
        }

        public Builder setAuthPath(@NotNull String authPath){
            configuration.setAuthPath(authPath);
            return this;
        }

        public Builder setCommonHttpPath(@NotNull String commonPath){
            configuration.setCommonHttpPath(commonPath);
            return this;
        }

        public Builder setAiServicePath(@NotNull String aiServicePath){
            configuration.setAiServicePath(aiServicePath);
            return this;
        }

        public Builder setAiServicePort(int aiServicePort){
            configuration.setAiServicePort(aiServicePort);
            return this;
        }

        public Builder setAppId(String appId){
            configuration.setAppId(appId);
            return this;
        }

        public Builder setAppKey(String appKey){
            configuration.setAppKey(appKey);
            return this;
        }

        public Builder setUid(String uid){
            configuration.setUid(uid);
            return this;
        }

        public Builder setDf(String df){
            configuration.setDf(df);
            return this;
        }

        public Builder setOpenTls(boolean openTls){
            configuration.setOpenTls(openTls);
            return this;
        }

        /**
         * No required field is checked here, so appId, appKey, uid and df may still be unset when
         * this returns.
         */
        public Configuration build(){
            return configuration;
        }
    }

}
