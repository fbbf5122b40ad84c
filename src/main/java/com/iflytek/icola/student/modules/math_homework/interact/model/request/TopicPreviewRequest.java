/*
 * Builds a preview request that carries only a work id, stored exactly as given.
 */
package com.iflytek.icola.student.modules.math_homework.interact.model.request;

import com.iflytek.icola.module_user_student.BaseStudentRequest;

public class TopicPreviewRequest extends BaseStudentRequest {

    private String workId;

    public TopicPreviewRequest(String workId) {
        this.workId = workId;
    }
}
