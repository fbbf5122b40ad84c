/*
 * Pairs a CommentBean with the id of the class-circle post it belongs to; both values are fixed at
 * construction and only read afterwards.
 */
package com.iflytek.icola.class_circle.event;

import com.iflytek.icola.class_circle.model.CommentBean;

/**
 * 添加班级圈评论成功
 */
public class AddClassCircleCommentSuccessEvent {

    private String mCircleId;
    private CommentBean mCommentBean;

    public AddClassCircleCommentSuccessEvent(String circleId, CommentBean commentBean) {
        mCircleId = circleId;
        mCommentBean = commentBean;
    }

    public String getCircleId() {
        return mCircleId;
    }

    public CommentBean getCommentBean() {
        return mCommentBean;
    }
}
