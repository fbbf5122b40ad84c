/*
 * Identifies one deleted comment by work id, record id and comment id, all fixed at construction
 * and read through getters only.
 */
package com.iflytek.icola.clock_homework.event;

/**
 * 删除评论成功事件
 */
public class DelClockHomeworkCommentSuccessEvent {

    private String mWorkId;
    private int mRecordId;
    private int mCommentId;

    public DelClockHomeworkCommentSuccessEvent(String workId, int recordId, int commentId) {
        mWorkId = workId;
        mRecordId = recordId;
        mCommentId = commentId;
    }

    public String getWorkId() {
        return mWorkId;
    }

    public int getRecordId() {
        return mRecordId;
    }

    public int getCommentId() {
        return mCommentId;
    }
}
