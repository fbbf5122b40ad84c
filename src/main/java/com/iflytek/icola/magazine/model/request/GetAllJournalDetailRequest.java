/*
 * Holds the page number and page size for one all-journals request; the manager sends its
 * getParams() map as form fields.
 */
package com.iflytek.icola.magazine.model.request;

import com.iflytek.icola.lib_base.net.BaseRequest;

public class GetAllJournalDetailRequest extends BaseRequest {

    private int page ;//当前页
    private int pageSize ;//页面大小
    public GetAllJournalDetailRequest(int page, int pageSize) {
        this.page = page;
        this.pageSize = pageSize;
    }
}
