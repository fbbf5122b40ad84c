/*
 * Value holder for a deleted comment: it keeps the homework id, the student id and the integer id
 * of the removed comment, set once in the constructor and read back through getters.
 */
package com.iflytek.icola.listener_write.event;

public class ListenerWriteHomeworkDelCommentSuccessEvent {
    private String mWorkId;
    private String mStuId;
    private int mCommentId;

    public ListenerWriteHomeworkDelCommentSuccessEvent(String workId, String stuId, int commentId) {
        mWorkId = workId;
        mStuId = stuId;
        mCommentId = commentId;
    }

    public String getWorkId() {
        return mWorkId;
    }

    public String getStuId() {
        return mStuId;
    }

    public int getCommentId() {
        return mCommentId;
    }
}
