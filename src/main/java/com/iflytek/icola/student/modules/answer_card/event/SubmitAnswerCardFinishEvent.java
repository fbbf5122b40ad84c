/*
 * Event object that carries the id of a submitted homework together with the server's
 * SubmitWorkResponse. It is a mutable holder with a getter and setter for each value, and it is
 * marked deprecated.
 */
package com.iflytek.icola.student.modules.answer_card.event;

import com.iflytek.icola.student.modules.speech_homework.vo.response.SubmitWorkResponse;

/**
 * 提交作业完成事件
 */
@Deprecated
public class SubmitAnswerCardFinishEvent {
    private String workId;

    private SubmitWorkResponse submitWorkResponse;

    public SubmitAnswerCardFinishEvent(String workId, SubmitWorkResponse submitWorkResponse) {
        this.workId = workId;
        this.submitWorkResponse = submitWorkResponse;
    }

    public String getWorkId() {
        return workId;
    }

    public void setWorkId(String workId) {
        this.workId = workId;
    }

    public SubmitWorkResponse getSubmitWorkResponse() {
        return submitWorkResponse;
    }

    public void setSubmitWorkResponse(SubmitWorkResponse submitWorkResponse) {
        this.submitWorkResponse = submitWorkResponse;
    }
}
