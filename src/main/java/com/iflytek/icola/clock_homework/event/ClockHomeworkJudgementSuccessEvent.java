/*
 * Carries a work id, a record id and a judgement model, fixed by the constructor and exposed only
 * through getters, with no setters to change them later.
 */
package com.iflytek.icola.clock_homework.event;

import com.iflytek.icola.clock_homework.model.JudgementModel;

/**
 * 评语成功事件
 */
public class ClockHomeworkJudgementSuccessEvent {
    private String mWorkId;
    private int mRecordId;
    /**
     * Stored as passed, so a null judgement given to the constructor is returned by
     * getJudgementModel.
     */
    private JudgementModel mJudgementModel;

    public ClockHomeworkJudgementSuccessEvent(String workId, int recordId, JudgementModel judgementModel) {
        mWorkId = workId;
        mRecordId = recordId;
        mJudgementModel = judgementModel;
    }

    public String getWorkId() {
        return mWorkId;
    }

    public int getRecordId() {
        return mRecordId;
    }

    public JudgementModel getJudgementModel() {
        return mJudgementModel;
    }
}
