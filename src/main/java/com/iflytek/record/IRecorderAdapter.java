package com.iflytek.record;

/** Where a RecorderManager records from and at which sample rate. */
public interface IRecorderAdapter {
    /** The MediaRecorder.AudioSource for the given audio format, -1 when unsupported. */
    int getAudioSource(int audioFormat);

    int getSampleRate();
}
