/*
 * Builds the student login request from a context, a user name and an already encrypted password,
 * with the user type fixed to the student constant.
 */
package com.iflytek.icola.module_user_student.login.vo.request;

import android.content.Context;

import com.iflytek.icola.module_user_student.BaseStudentRequest;

/**
 * 账号密码登录（user/login）：密码以 CipherUtil.desEncrypt 后的形式传入，与本地保存和修改密码时一致
 */
public class LoginRequest extends BaseStudentRequest {
    private String username;
    private String password;
    private int usertype;

    public LoginRequest(Context context, String userName, String encryptedPwd) {
        super(context);
        this.username = userName;
        this.password = encryptedPwd;
        // The type is not a constructor argument, so this request can only ever ask to log in as a
        // student.
        this.usertype = AtLoginRequest.USER_TYPE_STUDENT;
    }
}
