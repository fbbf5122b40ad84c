/*
 * Read-only bean filled from an answer. Which fields are present depends on the call: the
 * sso.sms.captcha answer supplies smsLoginCaptchaId, and the sso.sms.captcha.code answer supplies
 * smsLoginCaptchaCode. LoginManager.sendSmsCode reads these two in turn.
 */
package com.iflytek.oauth.bean;

/**
 * 登录服务应答中的 data
 */
public class UserBean {
    private String tgt;
    private String at;
    private String loginName;
    private String thirdUserName;
    private String bindUserUrl;
    private String smsLoginCaptchaId;
    private String smsLoginCaptchaCode;

    public String getTgt() {
        return tgt;
    }

    public String getAt() {
        return at;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getThirdUserName() {
        return thirdUserName;
    }

    public String getBindUserUrl() {
        return bindUserUrl;
    }

    public String getSmsLoginCaptchaId() {
        return smsLoginCaptchaId;
    }

    public String getSmsLoginCaptchaCode() {
        return smsLoginCaptchaCode;
    }
}
