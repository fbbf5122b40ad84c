/*
 * Mutable holder pairing a work's bean reward count with whether it has been claimed and the
 * comment text; the constructor sets all three, and the setters let later steps update them in
 * place.
 */
package com.iflytek.icola.student.modules.chinese_homework.synchronous_exercise.model;

public class ChinesSynchronousExerciseSmartBeanAndCommentModel
{
    private int beanCount;//云豆个数
    private boolean isReceived;//是否领取
    private String comment;//点评

    public ChinesSynchronousExerciseSmartBeanAndCommentModel(int beanCount, boolean isReceived, String comment)
    {
        this.beanCount = beanCount;
        this.isReceived = isReceived;
        this.comment = comment;
    }

    public int getBeanCount()
    {
        return beanCount;
    }

    public void setBeanCount(int beanCount)
    {
        this.beanCount = beanCount;
    }

    public boolean isReceived()
    {
        return isReceived;
    }

    /**
     * Named setReceived to pair with the isReceived getter rather than after the field.
     */
    public void setReceived(boolean received)
    {
        isReceived = received;
    }

    public String getComment()
    {
        return comment;
    }

    public void setComment(String comment)
    {
        this.comment = comment;
    }
}
