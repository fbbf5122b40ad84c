/*
 * Answer bean of the login service. isSuccess compares the code with CODE_SUCCESS.
 */
package com.iflytek.oauth.bean;

/**
 * 登录服务的应答：code 为 "success" 时成功，其余为服务端给出的失败原因
 */
public class LoginBean {
    public static final String CODE_SUCCESS = "success";

    private String code;
    private String msg;
    private UserBean data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public UserBean getData() {
        return data;
    }

    public boolean isSuccess() {
        // The constant comes first, so a null code gives false instead of throwing.
        return CODE_SUCCESS.equals(code);
    }
}
