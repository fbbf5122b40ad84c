/*
 * Extends the homework with Gson-filled result details: counts, rates, times, bean and revision
 * state, the teacher's return reason and comments. Several values appear twice, once in camel case
 * and once in lowercase, and the helpers read specific spellings.
 */
package com.iflytek.icola.h5hw.data.bean;

public class H5HwWorkDetail extends H5HwWork {

    /**
     * 本次作业完成时刻
     */
    public long createTime;
    /**
     * 作业总题量
     */
    public int queCount;
    /**
     * 作业正确题量
     */
    public int rightCount;
    /**
     * 作业正确率
     */
    public double rightRate;
    /**
     * 作业所用时间
     */
    public int excuteTime;
    /**
     * 全班作业量
     */
    public int classQueCount;
    /**
     * 全班正确率
     */
    public double classRightRate;
    /**
     * 作业答案公布时间
     */
    public long answerOpenTime;
    /**
     * 作业豆子状态（1表示已领取）
     */
    public int recieve;
    /**
     * 作业获得豆子数量
     */
    public int bean;
    /**
     * 作业需要订正题量
     */
    public int reviseCount;
    /**
     * 订正正确率
     */
    public double reviseRightRate;
    /**
     * 用户提交时间
     */
    public long submitTime;
    /**
     * 订正状态 (1需要订正,3订正完成)
     */
    public int reviseStatus;
    /**
     * 教师退回原因
     */
    public HwBackReason backReasons;
    /**
     * 作业截止时刻
     */
    public long endTime;
    /**
     * 作业点评
     */
    public String comments;
    /**
     * Gson matches field names to JSON keys exactly, so these lowercase fields fill only from
     * lowercase keys and stay separate from their camel-case twins above.
     */
    public int rightcount;
    public int excutetime;
    public int revisestatus;
    public double rightrate;
    public double revirightrate;
    public long createtime;
    public int quecount;
    public int revisecount;
    public int classRightCount;
    public long submittime;
    public int sumRight;

    public boolean isBeanReceived() {
        return recieve == 1;
    }

    /**
     * Uses sumRight and the lowercase quecount; for example, quecount 10 with sumRight 8 gives
     * true.
     */
    public boolean needRevise() {
        return sumRight!=quecount;
    }

    /**
     * submitTime > 0 excludes an unset time; for example, submitTime 1000 after endTime 900 counts
     * as late.
     */
    public boolean isDelaySubmit() {
        return submitTime > 0 && submitTime > endTime;
    }
}
