/*
 * Record of one earlier login: user id, account, password, phone and login type. The constructor
 * sets all five and there are no setters; instances are stored and read back as a JSON list by the
 * history preferences helper.
 */
package com.iflytek.icola.module_user_student.login.vo;

/**
 * 历史登录账号
 */
public class HistoryLoginAccount {
    private String userId;
    private String account;// 登录账号
    private String pwd;
    private String phone;
    private String loginType;

    public HistoryLoginAccount(String userId, String account, String pwd, String phone,
            String loginType) {
        this.userId = userId;
        this.account = account;
        this.pwd = pwd;
        this.phone = phone;
        this.loginType = loginType;
    }

    public String getUserId() {
        return userId;
    }

    public String getAccount() {
        return account;
    }

    public String getPwd() {
        return pwd;
    }

    public String getPhone() {
        return phone;
    }

    public String getLoginType() {
        return loginType;
    }
}
