/*
 * Bean for one message as the list response gives it. read is the only field the app changes, and
 * the message centre sets it only after the server accepts readMessage.
 */
package com.iflytek.messagecenter.model.bean;

/**
 * One message of the message centre.
 */
public class Message {

    private String id;
    private String title;
    private String content;
    /**
     * Passed to new Date, so it counts milliseconds since the epoch.
     */
    private long time;
    private boolean read;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public long getTime() {
        return time;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
