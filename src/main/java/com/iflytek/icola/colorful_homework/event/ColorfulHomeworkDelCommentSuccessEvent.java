/*
 * Read-only message naming a deleted comment by its integer id, along with the homework and
 * student ids, so receivers can drop that comment from the matching student's work.
 */
package com.iflytek.icola.colorful_homework.event;

public class ColorfulHomeworkDelCommentSuccessEvent {
    private String mWorkId;
    private String mStuId;
    private int mCommentId;

    public ColorfulHomeworkDelCommentSuccessEvent(String workId, String stuId, int commentId) {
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
