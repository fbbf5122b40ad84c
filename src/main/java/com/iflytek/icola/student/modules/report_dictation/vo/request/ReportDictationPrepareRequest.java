package com.iflytek.icola.student.modules.report_dictation.vo.request;

import com.iflytek.icola.module_user_student.BaseStudentRequest;

/**
 * Asks for a dictation homework's words before the student starts it: the work and the
 * student's class.
 */
public class ReportDictationPrepareRequest extends BaseStudentRequest {
    private String workId;
    private String classId;

    public ReportDictationPrepareRequest(String workId, String classId) {
        this.workId = workId;
        this.classId = classId;
    }
}
