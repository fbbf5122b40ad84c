/*
 * Paged request that keeps the page number and page size exactly as passed, with no range check,
 * on top of the base student request.
 */
package com.iflytek.icola.student.modules.main.vo.request;

import android.content.Context;

import com.iflytek.icola.module_user_student.BaseStudentRequest;

public class SmartBeanAccessRecordRequest extends BaseStudentRequest {
    private Context context;
    private int page;
    private int pageSize;

    public SmartBeanAccessRecordRequest(Context context, int page, int pageSize) {
        super(context);
        this.page = page;
        this.pageSize = pageSize;

    }
}
