/*
 * Carries the page number, page size and student id for a bean record query. getParams, inherited
 * from BaseRequest, supplies the map that the manager sends as form fields.
 */
package com.iflytek.icola.smart_beans.request;

import android.content.Context;

import com.iflytek.icola.lib_base.net.BaseRequest;

/**
 * 智能豆交易记录
 */
public class SmartBeanAccessRecordRequest extends BaseRequest {
    private int page;
    private int pageSize;
    private String studentId;
    private Context context;

    public SmartBeanAccessRecordRequest(Context context, int page, int pageSize, String studentId) {
        this.page = page;
        this.pageSize = pageSize;
        this.studentId = studentId;
    }
}
