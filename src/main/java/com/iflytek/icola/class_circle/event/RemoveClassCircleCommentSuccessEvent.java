/*
 * Holds a class-circle post id and the integer id of one of its comments, both set once in the
 * constructor.
 */
package com.iflytek.icola.class_circle.event;

/**
 * 删除班级圈评论成功
 */
public class RemoveClassCircleCommentSuccessEvent {

    private String mCircleId;
    private int mCommentId;

    public RemoveClassCircleCommentSuccessEvent(String circleId, int commentId) {
        mCircleId = circleId;
        mCommentId = commentId;
    }

    public String getCircleId() {
        return mCircleId;
    }

    public int getCommentId() {
        return mCommentId;
    }
}
