package com.iflytek.serivces.audio.listener;

import java.util.Map;

/** What the microphone recorder reports: its start, each chunk with its volume, the end and errors. */
public interface MicroRecordListener {
    void startRecord();

    void onRecordData(byte[] data, long recordTime, int recordVolume);

    /** audioMap names the files the recording was saved to. */
    void recorderFinish(Map<String, String> audioMap);

    void onError(Exception e);
}
