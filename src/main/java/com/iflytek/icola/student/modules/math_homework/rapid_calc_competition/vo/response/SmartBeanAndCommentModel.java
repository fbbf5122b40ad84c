/*
 * Holds the bean reward count, whether the beans were received, and the teacher comment, all set
 * in the constructor and changeable through setters. Its three values match in type the bean,
 * isBeanReceived and comments values of the report DataBean.
 */
package com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.vo.response;

/**
 * @Description: 智慧豆和老师评价
 */
public class SmartBeanAndCommentModel {

    private int beanCount;

    private boolean isReceived;

    private String comment;

    public SmartBeanAndCommentModel(int beanCount, boolean isReceived, String comment) {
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
