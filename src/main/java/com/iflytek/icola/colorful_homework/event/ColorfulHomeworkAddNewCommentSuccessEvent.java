/*
 * Read-only message carrying a newly added comment together with the homework id and student id it
 * belongs to, so a receiver can attach the comment to that student's work.
 */
package com.iflytek.icola.colorful_homework.event;

import com.iflytek.icola.clock_homework.model.CommentBean;

public class ColorfulHomeworkAddNewCommentSuccessEvent {
    private String mWorkId;
    private String mStuId;
    private CommentBean mCommentBean;
    private int mType;

    public ColorfulHomeworkAddNewCommentSuccessEvent(String workId, String stuId, CommentBean bean) {
        mWorkId = workId;
        mStuId = stuId;
        mCommentBean = bean;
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

    public int getmType() {
        return mType;
    }
}
