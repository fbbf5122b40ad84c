/*
 * Drives one AudioRecord through a status field. createDefaultAudio builds it and sets READY, and
 * startRecord launches a capture thread. stopRecord ends that thread, releases the recorder and
 * only then calls finishRecord. status is volatile because the capture thread polls it to know
 * when to leave its loop.
 */
package dalrovia.down.com.lib_speech_engine.record;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * Records 16 kHz mono 16-bit PCM from the microphone and hands each buffer to the listener.
 * One take: createDefaultAudio, startRecord, stopRecord (which makes it ready for the next take).
 */
public class AudioRecorder {
    private static final int SAMPLE_RATE = 16000;

    public enum Status {
        STATUS_NO_READY, STATUS_READY, STATUS_START, STATUS_PAUSE, STATUS_STOP
    }

    private volatile Status status = Status.STATUS_NO_READY;
    private AudioRecord audioRecord;
    private int bufferSize;
    private String fileName;
    private volatile RecordStreamListener listener;
    private Thread recordThread;

    public void createDefaultAudio(String fileName) {
        // SAMPLE_RATE / 10 * 2 is 3200 bytes, or 100 ms of 16-bit mono, so the buffer is never
        // smaller than that. A negative error code from getMinBufferSize also ends up as 3200.
        bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT), SAMPLE_RATE / 10 * 2);
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        this.fileName = fileName;
        status = Status.STATUS_READY;
    }

    public void createDefaultAudio(long fileName) {
        createDefaultAudio(String.valueOf(fileName));
    }

    public String getFileName() {
        return fileName;
    }

    public void setListener(RecordStreamListener listener) {
        this.listener = listener;
    }

    public Status getStatus() {
        return status;
    }

    public void startRecord() {
        // After stopRecord or release the status is NO_READY again, so each take needs a fresh
        // createDefaultAudio.
        if (status == Status.STATUS_NO_READY || audioRecord == null) {
            throw new IllegalStateException("录音尚未初始化，请检查是否禁止了录音权限");
        }
        if (status == Status.STATUS_START) {
            throw new IllegalStateException("正在录音");
        }
        audioRecord.startRecording();
        status = Status.STATUS_START;
        // The thread reads through its own reference because release sets the field to null.
        final AudioRecord record = audioRecord;
        recordThread = new Thread(() -> {
            byte[] buffer = new byte[bufferSize];
            while (status == Status.STATUS_START) {
                int read = record.read(buffer, 0, buffer.length);
                if (read > 0 && listener != null) {
                    // Each chunk is a fresh copy, so the listener may keep it while buffer is
                    // reused by the next read.
                    byte[] chunk = new byte[read];
                    System.arraycopy(buffer, 0, chunk, 0, read);
                    listener.onRecording(chunk, 0, read);
                } else if (read <= 0) {
                    // A zero or error result waits 20 ms instead of spinning, and an interrupt
                    // ends the loop.
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        break;
                    }
                }
            }
        }, "AudioRecorder");
        recordThread.start();
    }

    public void stopRecord() {
        if (status == Status.STATUS_NO_READY || status == Status.STATUS_READY) {
            return;
        }
        // STOP is set before the join so the loop condition fails after its current read.
        status = Status.STATUS_STOP;
        Thread t = recordThread;
        recordThread = null;
        if (audioRecord != null) {
            try {
                audioRecord.stop();
            } catch (IllegalStateException ignored) {
            }
        }
        // Joining from the capture thread itself, as when stopRecord is called inside onRecording,
        // would never return, so that case is skipped. An interrupt during the wait is restored
        // for the caller.
        if (t != null && t != Thread.currentThread()) {
            try {
                t.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        release();
        RecordStreamListener l = listener;
        if (l != null) {
            l.finishRecord();
        }
    }

    /**
     * Unlike stopRecord, this does not call finishRecord. A failed stop on a recorder that never
     * started is ignored.
     */
    public void release() {
        if (audioRecord != null) {
            try {
                audioRecord.stop();
            } catch (IllegalStateException ignored) {
            }
            audioRecord.release();
            audioRecord = null;
        }
        status = Status.STATUS_NO_READY;
    }
}
