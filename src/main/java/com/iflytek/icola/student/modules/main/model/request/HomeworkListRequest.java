/*
 * Paged homework-list request holding user id, subject, submit status, page number and page size;
 * the context is passed up to the base request.
 */
package com.iflytek.icola.student.modules.main.model.request;

import android.content.Context;

import com.iflytek.icola.module_user_student.BaseStudentRequest;

public class HomeworkListRequest extends BaseStudentRequest {

    // 请求作业
    private String userid;
    private String subject;
    private int pageSize;
    private int page;
    private int submitstatus = -1;

    /**
     * Arguments come as submitstatus, page, pageSize; for example (ctx, id, subject, 0, 1, 20)
     * stores page 1 and pageSize 20, and the initial -1 of submitstatus is replaced by 0.
     */
    public HomeworkListRequest(Context context, String userid, String subject, int submitstatus, int page, int pageSize) {
        super(context);
        this.userid = userid;
        this.subject = subject;
        this.page = page;
        this.pageSize = pageSize;
        this.submitstatus = submitstatus;
    }

}
