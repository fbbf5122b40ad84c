package com.iflytek.record;

/**
 * One recording: its audio format (0 for PCM), sample rate (taken from the adapter when it
 * starts) and the id of the file it goes to, set by the listener.
 */
public class RecordParams {
    private int audioFormat;
    private int sampleRate = 16000;
    private String fileId;

    public int getAudioFormat() {
        return audioFormat;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }
}
