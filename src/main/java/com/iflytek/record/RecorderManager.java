/*
 * Captures mono 16-bit PCM through AudioRecord and passes each chunk to the listener from a worker
 * thread until it is stopped, interrupted or a read fails. startRecord sets up the device on the
 * caller's thread, asks the listener's onStart for consent, then starts the worker. The volatile
 * recording flag and thread field are shared between callers and the worker, and the worker stops
 * when either changes. Problems before the worker starts arrive as onError codes; once it has
 * started, onFinished follows on the worker thread.
 */
package com.iflytek.record;

import android.media.AudioFormat;
import android.media.AudioRecord;

/**
 * Records mono 16-bit PCM on its own thread and hands each buffer to the listener; one recording
 * at a time.
 */
public class RecorderManager {
    public static final int ERROR_UNSUPPORTED = 1;
    public static final int ERROR_DEVICE = 2;
    public static final int ERROR_REFUSED = 3;

    private volatile boolean recording;
    private volatile Thread thread;

    public boolean isRecording() {
        return recording;
    }

    public void startRecord(final IRecorderListener listener, final RecordParams params, IRecorderAdapter adapter) {
        // A call made while recording, or with any null argument, does nothing and reports
        // nothing.
        if (recording || listener == null || params == null || adapter == null) {
            return;
        }
        int source = adapter.getAudioSource(params.getAudioFormat());
        if (source < 0) {
            listener.onError(params, ERROR_UNSUPPORTED);
            return;
        }
        params.setSampleRate(adapter.getSampleRate());
        int rate = params.getSampleRate();
        // The buffer holds at least 100 ms. At 16000 Hz, rate/10*2 is 3200 bytes, which is used
        // when the device minimum is smaller or getMinBufferSize returns a negative error.
        int size = Math.max(AudioRecord.getMinBufferSize(rate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), rate / 10 * 2);
        final AudioRecord record;
        try {
            record = new AudioRecord(source, rate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
            record.startRecording();
        } catch (RuntimeException e) {
            listener.onError(params, ERROR_DEVICE);
            return;
        }
        // The listener is asked only after the device has started, so a refusal releases the
        // record before ERROR_REFUSED is reported.
        if (!listener.onStart(params)) {
            record.release();
            listener.onError(params, ERROR_REFUSED);
            return;
        }
        final byte[] buffer = new byte[size];
        thread = new Thread(() -> {
            try {
                // a start that replaced this thread owns the flag: this one ends
                while (recording && thread == Thread.currentThread()) {
                    int read = record.read(buffer, 0, buffer.length);
                    if (read < 0) {
                        listener.onRecordInterrupt();
                        break;
                    }
                    if (read > 0) {
                        // Each chunk is copied out of the shared buffer, so the listener can keep
                        // it after the next read overwrites the buffer.
                        byte[] chunk = new byte[read];
                        System.arraycopy(buffer, 0, chunk, 0, read);
                        listener.onRecordData(chunk);
                    } else {
                        // A zero-byte read waits 20 ms instead of spinning.
                        Thread.sleep(20);
                    }
                }
            } catch (InterruptedException ignored) {
            } finally {
                // Only the current worker clears the flag, so an older worker that ends late
                // doesn't stop a newer recording.
                if (thread == Thread.currentThread()) {
                    recording = false;
                }
                try {
                    record.stop();
                } catch (IllegalStateException ignored) {
                }
                record.release();
                // onFinished runs after the record is released, whether the loop ended by stop,
                // interrupt or a read error.
                listener.onFinished(params);
            }
        }, "RecorderManager");
        // The flag is set just before start(); Thread.start makes it visible to the worker, so the
        // loop's first check sees true.
        recording = true;
        thread.start();
    }

    /** Ends the recording; the listener then gets onFinished from the recording thread. */
    public void stopRecord(IRecorderListener listener) {
        // Only clears the flag. The worker notices at its next loop check, once the current read
        // returns.
        recording = false;
    }

    public void destroy() {
        recording = false;
        if (thread != null) {
            // The interrupt wakes a worker in its 20 ms sleep. Nulling the field also fails the
            // worker's identity check, so that worker exits without touching the flag.
            thread.interrupt();
            thread = null;
        }
    }
}
