/*
 * Holds a work id, a record id and a comment bean, all set once by the constructor and only read
 * back through getters; nothing changes them afterwards.
 */
package com.iflytek.icola.clock_homework.event;

import com.iflytek.icola.clock_homework.model.CommentBean;

/**
 * 添加评论成功事件
 */
public class AddClockHomeworkCommentSuccessEvent {

    private String mWorkId;
    /**
     * The record id is an int while the work id is a String, so callers must not mix the two when
     * matching items.
     */
    private int mRecordId;
    private CommentBean mCommentBean;

    public AddClockHomeworkCommentSuccessEvent(String workId, int recordId, CommentBean commentBean) {
        mWorkId = workId;
        mRecordId = recordId;
        mCommentBean = commentBean;
    }

    public String getWorkId() {
        return mWorkId;
    }

    public int getRecordId() {
        return mRecordId;
    }

    public CommentBean getCommentBean() {
        return mCommentBean;
    }
}
