/*
 * Parameter bean read by LoginManager.ncetLogin, which copies all four fields into the request
 * map, null ones included.
 */
package com.iflytek.oauth.bean;

/**
 * 国家平台（ncet）登录参数：ticket 或 at，见 CehLoginRequest
 */
public class NcetLoginBean {
    private String ticket;
    private String at;
    /**
     * sysCode and extInfo are passed on as they are; this bean checks none of its fields.
     */
    private String sysCode;
    private String extInfo;

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public String getAt() {
        return at;
    }

    public void setAt(String at) {
        this.at = at;
    }

    public String getSysCode() {
        return sysCode;
    }

    public void setSysCode(String sysCode) {
        this.sysCode = sysCode;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }
}
