/*
 * Paged list request filtered by status and worktype; page and pageSize are passed through
 * unchanged, and submitstatus starts at -1, which nothing in this class changes.
 */
package com.iflytek.icola.student.modules.clock_homework.model.request;

import com.iflytek.icola.lib_base.net.BaseRequest;

public class HitWorkListRequest extends BaseRequest {

    private int status;
    private int worktype;

    private int page;
    private int pageSize;

    private int submitstatus = -1;

    public HitWorkListRequest(int status, int worktype, int page, int pageSize) {
        this.status = status;
        this.worktype = worktype;
        this.page = page;
        this.pageSize = pageSize;
    }
}
