package com.iflytek.icola.smart_beans.model;

/**
 * One row of the bean record list: its position and the bean total of its day.
 */
public class SmartBeanAccessRecordRcyModel {

    private int position;
    private int beans;
    private long headerTime;

    public void setPosition(int position) {
        this.position = position;
    }

    public int getBeans() {
        return beans;
    }

    public void setBeans(int beans) {
        this.beans = beans;
    }

    public long getHeaderTime() {
        return headerTime;
    }

    public void setHeaderTime(long headerTime) {
        this.headerTime = headerTime;
    }
}
