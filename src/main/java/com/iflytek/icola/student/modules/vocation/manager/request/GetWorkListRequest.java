/*
 * Holds a work-package id plus page number and page size, built with a context that is passed to
 * the base student request.
 */
package com.iflytek.icola.student.modules.vocation.manager.request;

import android.content.Context;

import com.iflytek.icola.module_user_student.BaseStudentRequest;

public class GetWorkListRequest extends BaseStudentRequest {
    private String workPackageId;
    private int page;
    private int pageSize;

    public GetWorkListRequest(Context context,String workPackageId,int page,int pageSize) {
        super(context);
        this.workPackageId = workPackageId;
        this.page = page;
        this.pageSize = pageSize;
    }
}
