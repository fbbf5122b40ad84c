/*
 * Request parameters made of a date string and class, work and user ids, each set once in the
 * constructor; the class has no setters, so a new instance is needed to change them.
 */
package com.iflytek.icola.student.modules.clock_homework.model.request;

import com.iflytek.icola.lib_base.net.BaseRequest;

public class HitWorkDetailReportMineRequest extends BaseRequest {

    private String dateStr;
    private String classId;
    private String workId;
    private String userId;


    public HitWorkDetailReportMineRequest(String dateStr, String classId, String workId, String userId) {
        this.dateStr = dateStr;
        this.classId = classId;
        this.workId = workId;
        this.userId = userId;
    }
}
