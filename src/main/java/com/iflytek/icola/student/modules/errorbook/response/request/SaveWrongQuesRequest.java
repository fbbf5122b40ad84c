/*
 * Stores one string, queJson, on a student request built from the given Context; the string is
 * kept as passed and is not parsed here.
 */
package com.iflytek.icola.student.modules.errorbook.response.request;

import android.content.Context;

import com.iflytek.icola.module_user_student.BaseStudentRequest;

public class SaveWrongQuesRequest extends BaseStudentRequest {

    private String queJson;

    public SaveWrongQuesRequest(Context context, String queJson) {
        super(context);
        this.queJson = queJson;
    }
}
