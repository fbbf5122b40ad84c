/*
 * Parameters for the micro-course list request: workId and resIds, with page starting at 1 and
 * pageSize defaulting to 10.
 */
package com.iflytek.icola.student.modules.micro_course.model.request;

import com.iflytek.icola.lib_base.net.BaseRequest;

public class GetMicroCourseListRequest extends BaseRequest {
    private String workId;
    private String resIds;
    private int page;
    private int pageSize = 10;

    public GetMicroCourseListRequest(String workId, String resIds)  {
        this.workId = workId;
        this.resIds = resIds;
        this.page = 1;
    }

    /**
     * Returns this, so one instance can be re-paged inline.
     */
    public GetMicroCourseListRequest setPage(int page) {
        this.page = page;
        return this;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
