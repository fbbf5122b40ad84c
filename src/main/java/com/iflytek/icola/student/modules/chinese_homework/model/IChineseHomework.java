package com.iflytek.icola.student.modules.chinese_homework.model;

import android.os.Parcelable;

import java.util.List;

/**
 * T is the card type, so getCardList and getCardQuestion return concrete cards. Parcelable lets a
 * homework pass between Android components.
 */
public interface IChineseHomework<T extends IChineseQuesCard> extends Parcelable{

    /**
     * @return 卡片列表
     */
    List<T> getCardList();

    /**
     * @return 这个作业提交所得到的学豆
     */
    int beanCount();

    /**
     * @return 这个作业的id
     */
    String homeworkId();

    /**
     * @return 提交时间
     */
    long submitTime();

    /**
     * @return 截止时间
     */
    long endTime();

    /**
     * @return 标题
     */
    String title();

    /**
     * @return 教师评语
     */
    String comments();

    /**
     * @return 卡片数目
     */
    int cardCount();

    /**
     * 获取单个卡片信息
     * @param position 卡片的位置
     * @return 返回卡片
     */
    T getCardQuestion(int position);
    /**
     * 判断这个作业是否已领取学豆
     * @return
     */
    boolean isBeanReceived();
}
