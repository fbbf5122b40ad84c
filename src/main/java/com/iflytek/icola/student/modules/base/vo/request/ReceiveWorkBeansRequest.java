/*
 * Student request holding a user id and a work id, both stored as given; the Context is used only
 * to build the base student request.
 */
package com.iflytek.icola.student.modules.base.vo.request;

import android.content.Context;

import com.iflytek.icola.module_user_student.BaseStudentRequest;

/**
 * Desc       : 收取作业已奖励的贝壳数
 */
public class ReceiveWorkBeansRequest extends BaseStudentRequest {
    private String userid;
    private String workid;

    public ReceiveWorkBeansRequest(Context context, String userid, String workid) {
        super(context);
        this.userid = userid;
        this.workid = workid;
    }
}
