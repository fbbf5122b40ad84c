package com.iflytek.model;

/**
 * One choice of the usage-time reminder: how often the app reminds the student
 * (time, in seconds), its label, and whether it is the chosen one. Stored as JSON.
 */
public class ArouseTimeModel {
    private int id;
    private String timeStr;
    private long time;
    private boolean select;

    public ArouseTimeModel(int id, String timeStr, long time, boolean select) {
        this.id = id;
        this.timeStr = timeStr;
        this.time = time;
        this.select = select;
    }

    public int getId() {
        return id;
    }

    public String getTimeStr() {
        return timeStr;
    }

    public long getTime() {
        return time;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
