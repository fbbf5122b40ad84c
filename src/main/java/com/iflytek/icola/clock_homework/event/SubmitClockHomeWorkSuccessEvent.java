/*
 * Holds a hit date, a bean count, a work id and a submit time, filled by whichever of three
 * constructors is used; fields the chosen constructor leaves out keep Java defaults.
 */
package com.iflytek.icola.clock_homework.event;

/**
 * 打卡成功事件
 */
public class SubmitClockHomeWorkSuccessEvent {

    private long hitDate;
    private int beans;
    private String workId;
    private long submitTime;    //提交时间

    /**
     * Leaves workId null and submitTime 0, so getters for those return defaults.
     */
    public SubmitClockHomeWorkSuccessEvent(long hitDate, int beans) {
        this.hitDate = hitDate;
        this.beans = beans;
    }

    public SubmitClockHomeWorkSuccessEvent(long hitDate, int beans, String workId, long submitTime) {
        this.hitDate = hitDate;
        this.beans = beans;
        this.workId = workId;
        this.submitTime = submitTime;
    }

    /**
     * Only the hit date is set; getBeans returns 0 and getWorkId returns null.
     */
    public SubmitClockHomeWorkSuccessEvent(long hitDate) {
        this.hitDate = hitDate;
    }

    public long getHitDate() {
        return hitDate;
    }

    public int getBeans() {
        return beans;
    }

    public String getWorkId() {
        return workId;
    }

    public long getSubmitTime() {
        return submitTime;
    }
}
