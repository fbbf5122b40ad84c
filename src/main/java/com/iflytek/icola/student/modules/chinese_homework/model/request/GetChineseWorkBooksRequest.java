/*
 * Holds a user id and a subject for a workbook-list request; the Context goes to
 * BaseStudentRequest's constructor, and both values are stored unchanged, without checks.
 */
package com.iflytek.icola.student.modules.chinese_homework.model.request;

import android.content.Context;

import com.iflytek.icola.module_user_student.BaseStudentRequest;

public class GetChineseWorkBooksRequest extends BaseStudentRequest {

    private String userid;
    private String subject;

    public GetChineseWorkBooksRequest(Context context, String userId, String subject) {
        super(context);
        userid = userId;
        this.subject = subject;
    }

}
