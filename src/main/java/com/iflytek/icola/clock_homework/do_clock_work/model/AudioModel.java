/*
 * Holds one audio clip: a local file path with its length, plus an online path and a flag that
 * callers set once the clip is a network address; the setters store values without checks.
 */
package com.iflytek.icola.clock_homework.do_clock_work.model;

/**
 * @des 音频Model
 */

public class AudioModel {

    private boolean isUrlPath = false; //是否是网络地址
    private int timeLength;//时间长度
    private String audioOnlinePath;//在线地址
    private String audioPath;//本地语音地址

    public AudioModel(String path, int lenght) {
        audioPath = path;
        timeLength = lenght;
    }

    public AudioModel() {
    }

    public String getAudioOnlinePath() {
        return audioOnlinePath;
    }

    public void setAudioOnlinePath(String audioOnlinePath) {
        this.audioOnlinePath = audioOnlinePath;
    }

    public boolean isUrlPath() {
        return isUrlPath;
    }

    public String getAudioPath() {
        return audioPath;
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }


    public void setUrlPath(boolean urlPath) {
        isUrlPath = urlPath;
    }

    /**
     * Returns the stored int length widened to long.
     */
    public long getTimeLength() {
        return timeLength;
    }

    public void setTimeLength(int lenght) {
        this.timeLength = lenght;
    }
}
