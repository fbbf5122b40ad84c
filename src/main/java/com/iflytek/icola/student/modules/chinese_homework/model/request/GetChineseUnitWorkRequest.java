/*
 * Holds a user id and a book code for a unit-work request; the Context goes to
 * BaseStudentRequest's constructor, and both values are stored as given.
 */
package com.iflytek.icola.student.modules.chinese_homework.model.request;

import android.content.Context;

import com.iflytek.icola.module_user_student.BaseStudentRequest;

public class GetChineseUnitWorkRequest extends BaseStudentRequest {

    private String userid;
    private String bookcode;

    public GetChineseUnitWorkRequest(Context context, String userId, String bookCode) {
        super(context);
        userid = userId;
        bookcode = bookCode;
    }

}
