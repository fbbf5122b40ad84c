/*
 * Holds a bean count for a piece of work, whether those beans were already received, and a comment
 * text. All three are set in the constructor and can be changed through setters.
 */
package com.iflytek.icola.student.modules.answer_card.model;

/**
 * 获得作业得智慧豆实体类
 */
public class AnswerCardSmartBeanAndCommentModel {

    private int beanCount;
    private boolean isReceived;
    private String comment;

    /**
     * comment is stored as given, and nothing here checks it for null or empty.
     */
    public AnswerCardSmartBeanAndCommentModel(int beanCount, boolean isReceived,String comment) {
        this.beanCount = beanCount;
        this.isReceived = isReceived;
        this.comment = comment;
    }

    public int getBeanCount() {
        return beanCount;
    }

    public void setBeanCount(int beanCount) {
        this.beanCount = beanCount;
    }

    public boolean isReceived() {
        return isReceived;
    }

    public void setReceived(boolean received) {
        isReceived = received;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
