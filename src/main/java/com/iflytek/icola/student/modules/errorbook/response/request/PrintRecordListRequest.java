/*
 * Stores two ints, lastId and pageSize, on a student request built from the given Context. Neither
 * is range-checked, so zero or negative values pass through.
 */
package com.iflytek.icola.student.modules.errorbook.response.request;

import android.content.Context;

import com.iflytek.icola.module_user_student.BaseStudentRequest;

public class PrintRecordListRequest extends BaseStudentRequest {

    private int lastId;
    private int pageSize;

    public PrintRecordListRequest(Context context, int lastId, int pageSize) {
        super(context);
        this.lastId = lastId;
        this.pageSize = pageSize;
    }
}
