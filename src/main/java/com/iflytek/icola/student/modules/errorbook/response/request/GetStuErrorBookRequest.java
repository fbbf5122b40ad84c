/*
 * Builds a student request from the given Context alone; the constructor sets none of this class's
 * own fields.
 */
package com.iflytek.icola.student.modules.errorbook.response.request;

import android.content.Context;

import com.iflytek.icola.module_user_student.BaseStudentRequest;

public class GetStuErrorBookRequest extends BaseStudentRequest {
    private Context context;

    public GetStuErrorBookRequest(Context context) {
        super(context);
    }
}
