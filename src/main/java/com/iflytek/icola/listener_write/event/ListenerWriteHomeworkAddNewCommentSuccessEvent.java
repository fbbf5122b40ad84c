/*
 * Value holder announcing that a comment was added to one student's homework: the constructor
 * stores the homework id, student id and comment bean, and the getters return them unchanged.
 */
package com.iflytek.icola.listener_write.event;

import com.iflytek.icola.clock_homework.model.CommentBean;

public class ListenerWriteHomeworkAddNewCommentSuccessEvent {
    private String mWorkId; //作业id
    private String mStuId; //学生id
    private CommentBean mCommentBean;

    public ListenerWriteHomeworkAddNewCommentSuccessEvent(String workId, String stuId, CommentBean commentBean) {
        mWorkId = workId;
        mStuId = stuId;
        mCommentBean = commentBean;
    }

    public String getWorkId() {
        return mWorkId;
    }

    public String getStuId() {
        return mStuId;
    }

    public CommentBean getCommentBean() {
        return mCommentBean;
    }
}
