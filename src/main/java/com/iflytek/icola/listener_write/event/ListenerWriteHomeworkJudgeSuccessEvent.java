/*
 * Carries the outcome of grading one student's homework: the level type before and after, whether
 * the work was marked typical, and the comment bean from the batch view response. All six values
 * are set by the constructor and only read afterwards, since the class has no setters.
 */
package com.iflytek.icola.listener_write.event;

import com.iflytek.icola.colorful_homework.model.response.BatchViewStuWorkResponse;

public class ListenerWriteHomeworkJudgeSuccessEvent {
    private String mHomeworkId;
    private String mStuId;
    /**
     * Old and new level types travel together so a receiver can see both the grade before and the
     * grade after this judgement in one event.
     */
    private int mOldLevelType;
    private int mNewLevelType;
    /**
     * The field keeps its is-prefixed name, so its getter isSetTypical() has exactly the field's
     * name.
     */
    private boolean isSetTypical;
    private BatchViewStuWorkResponse.DataBean.CommentBean mCommentBean;

    /**
     * 构造方法
     */
    public ListenerWriteHomeworkJudgeSuccessEvent(String homeworkId, String stuId, int oldLevelType, int newLevelType, boolean typical, BatchViewStuWorkResponse.DataBean.CommentBean commentBean) {
        mHomeworkId = homeworkId;
        mStuId = stuId;
        mOldLevelType = oldLevelType;
        mNewLevelType = newLevelType;
        isSetTypical = typical;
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
