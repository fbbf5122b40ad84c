/*
 * Request that carries a user id on top of the base student request, which is built from the given
 * context.
 */
package com.iflytek.icola.student.modules.main.vo.request;

import android.content.Context;

import com.iflytek.icola.module_user_student.BaseStudentRequest;

public class SmartBeanRequest extends BaseStudentRequest {
    private String userid;

    public SmartBeanRequest(Context context, String userid) {
        super(context);
        this.userid = userid;
    }
}
