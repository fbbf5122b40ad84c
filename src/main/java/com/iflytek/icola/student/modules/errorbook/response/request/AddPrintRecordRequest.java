/*
 * Stores one string, addRecord, exactly as passed on a student request built from the given
 * Context.
 */
package com.iflytek.icola.student.modules.errorbook.response.request;

import android.content.Context;

import com.iflytek.icola.module_user_student.BaseStudentRequest;

public class AddPrintRecordRequest extends BaseStudentRequest {
    private String addRecord;

    public AddPrintRecordRequest(Context context, String addRecord) {
        super(context);
        this.addRecord = addRecord;
    }
}
