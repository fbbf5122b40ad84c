/*
 * Request holding a student id and a work id; unlike its siblings it extends BaseRequest and takes
 * no Context.
 */
package com.iflytek.icola.student.modules.answer_card.vo.request;

import com.iflytek.icola.lib_base.net.BaseRequest;

public class SingleAnswerStuRequest extends BaseRequest {
    private String studentId;
    private String workId;

    public SingleAnswerStuRequest(String studentId, String workId) {
        this.studentId = studentId;
        this.workId = workId;
    }
}
