/*
 * Stores one int, recordId, on a student request built from the given Context, without checking
 * its value.
 */
package com.iflytek.icola.student.modules.errorbook.response.request;

import android.content.Context;

import com.iflytek.icola.module_user_student.BaseStudentRequest;

public class ReCreatedRequest extends BaseStudentRequest {

    private int recordId;

    public ReCreatedRequest(Context context, int recordId) {
        super(context);
        this.recordId = recordId;
    }
}
