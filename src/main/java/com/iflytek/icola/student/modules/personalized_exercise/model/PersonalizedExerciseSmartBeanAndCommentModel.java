/*
 * Mutable holder for the reward and comment shown with an exercise: the smart bean count, whether
 * the beans were received, and the comment text. The constructor sets all three, and each can be
 * changed later through its setter.
 */
package com.iflytek.icola.student.modules.personalized_exercise.model;

public class PersonalizedExerciseSmartBeanAndCommentModel {

    /**
     * "beanCount": 1,
     * "isReceived": True,
     */

    private int beanCount;//智慧豆个数
    private boolean isReceived;//是否已领取
    private String comment;//评语

    /**
     * No checks are made, so comment may be null and beanCount may be negative if the caller
     * passes such values.
     */
    public PersonalizedExerciseSmartBeanAndCommentModel(int beanCount, boolean isReceived, String comment) {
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
