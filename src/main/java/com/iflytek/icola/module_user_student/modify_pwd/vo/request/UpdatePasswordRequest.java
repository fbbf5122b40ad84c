/*
 * Carries the user id and the old and new passwords for the change-password call. The presenter
 * passes both passwords already encrypted, and the context goes to the base class.
 */
package com.iflytek.icola.module_user_student.modify_pwd.vo.request;

import android.content.Context;

import com.iflytek.icola.module_user_student.BaseStudentRequest;

public class UpdatePasswordRequest extends BaseStudentRequest {
    private String userid;
    private String oldpwd;
    private String newpwd;

    public UpdatePasswordRequest(Context context, String userId, String oldPwd, String newPwd) {
        super(context);
        this.userid = userId;
        this.oldpwd = oldPwd;
        this.newpwd = newPwd;
    }

}
