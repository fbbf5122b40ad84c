/*
 * Stores one string, recordIds, exactly as passed on a student request built from the given
 * Context.
 */
package com.iflytek.icola.student.modules.errorbook.response.request;

import android.content.Context;

import com.iflytek.icola.module_user_student.BaseStudentRequest;

public class DelRecordRequest extends BaseStudentRequest {
    private String recordIds;

    public DelRecordRequest(Context context, String recordIds) {
        super(context);
        this.recordIds = recordIds;
    }
}
