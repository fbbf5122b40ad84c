/*
 * Logout request payload holding the given user id; the client id is fixed in the constructor and
 * set nowhere else.
 */
package com.iflytek.icola.module_user_student.logout.vo.request;

import android.content.Context;

import com.iflytek.icola.module_user_student.BaseStudentRequest;

public class LogoutRequest extends BaseStudentRequest {
    private String userid;
    private String clientid;

    public LogoutRequest(Context context, String id) {
        super(context);
        userid = id;
        clientid = "";
    }
}
