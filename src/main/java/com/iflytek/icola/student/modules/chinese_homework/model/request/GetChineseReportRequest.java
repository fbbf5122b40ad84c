/*
 * Holds a work id and a student id for a report request; it uses BaseStudentRequest's no-argument
 * constructor, so no Context is needed.
 */
package com.iflytek.icola.student.modules.chinese_homework.model.request;

import com.iflytek.icola.module_user_student.BaseStudentRequest;

public final class GetChineseReportRequest extends BaseStudentRequest {

    private String workid;
    private String studentid;

    public GetChineseReportRequest(String workId, String studentId) {
        super();
        workid = workId;
        studentid = studentId;
    }


}
