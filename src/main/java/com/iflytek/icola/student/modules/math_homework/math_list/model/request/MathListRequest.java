/*
 * Carries the parameters of a paged list query as strings: user id, subject, page number and page
 * size. The base class does the common request setup from the given context.
 */
package com.iflytek.icola.student.modules.math_homework.math_list.model.request;

import android.content.Context;

import com.iflytek.icola.module_user_student.BaseStudentRequest;

public class MathListRequest extends BaseStudentRequest {

    private String userid;
    private String subject;
    private String page;
    private String pageSize;
    public MathListRequest(Context context, String userid, String subject, String page, String pageSize) {
        super(context);
        this.userid = userid;
        this.subject = subject;
        this.page = page;
        this.pageSize = pageSize;
    }
}
