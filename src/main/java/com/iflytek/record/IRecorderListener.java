package com.iflytek.record;

/**
 * What a RecorderManager reports while it records: the start (return false to refuse it), each
 * PCM buffer, an interruption, an error code and the end.
 */
public interface IRecorderListener {
    boolean onStart(RecordParams params);

    void onError(RecordParams params, int exception);

    int onRecordData(byte[] data);

    void onRecordInterrupt();

    void onFinished(RecordParams params);
}
