/*
 * Mutable holder pairing an audio file path with its length, filled either through the
 * two-argument constructor or through the setters.
 */
package com.iflytek.icola.module_user_student.model;

public class AudioInfo {

    private String audioPath;
    /**
     * This class sets no unit for the length, so callers must agree on one.
     */
    private long timeLength;

    public AudioInfo() {
    }

    public AudioInfo(String audioPath, long timeLength) {
        this.audioPath = audioPath;
        this.timeLength = timeLength;
    }

    public String getAudioPath() {
        return audioPath;
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

    public long getTimeLength() {
        return timeLength;
    }

    public void setTimeLength(long timeLength) {
        this.timeLength = timeLength;
    }
}
