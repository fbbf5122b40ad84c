/*
 * Read-only message describing a completed judgement of one student's homework. It holds the
 * student's level type before and after the judgement, a flag for marking the work as typical, and
 * the comment bean from the batch-view response. Receivers can use these to update their own copy
 * of that student's entry.
 */
package com.iflytek.icola.colorful_homework.event;

import com.iflytek.icola.colorful_homework.model.response.BatchViewStuWorkResponse;

public class ColorfulHomeworkJudgeSuccessEvent {
    private String mHomeworkId;
    private String mStuId;
    private int mOldLevelType;
    private int mNewLevelType;
    private BatchViewStuWorkResponse.DataBean.CommentBean mCommentBean;
    private boolean isSetTypical;

    /**
     * Both the previous and the new level type are passed in, so receivers can tell what changed
     * without keeping the old value themselves.
     */
    public ColorfulHomeworkJudgeSuccessEvent(String homeworkId, String stuId, int oldLevelType,
                                             int newLevelType, boolean setTypical, BatchViewStuWorkResponse.DataBean.CommentBean commentBean
    ) {
        mHomeworkId = homeworkId;
        mStuId = stuId;
        mOldLevelType = oldLevelType;
        mNewLevelType = newLevelType;
        isSetTypical = setTypical;
        mCommentBean = commentBean;
    }

    public String getHomeworkId() {
        return mHomeworkId;
    }

    public String getStuId() {
        return mStuId;
    }

    public int getOldLevelType() {
        return mOldLevelType;
    }

    public BatchViewStuWorkResponse.DataBean.CommentBean getCommentBean() {
        return mCommentBean;
    }

    public int getNewLevelType() {
        return mNewLevelType;
    }

    public boolean isSetTypical() {
        return isSetTypical;
    }
}
