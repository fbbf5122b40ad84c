/*
 * Wraps an Android AudioRecord on the microphone and pushes its PCM data to registered listeners.
 * The constructor sizes the record buffer and a one-period read buffer from channels, bit depth,
 * sample rate and interval. It also asks AudioRecord for a notification every period, and each
 * notification reads one period and hands it to the listeners. startRecording fires onRecordBegin,
 * starts capture and does a first read. stopRecording stops, does one more read and fires
 * onRecordEnd. startThread moves the notification callback onto its own urgent-audio
 * HandlerThread, while reads and begin/end notifications are serialized on the instance lock.
 */
package dalrovia.down.com.lib_speech_engine.audio.recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class PcmRecorder {
    private AudioRecord _mRecorder = null;
    /**
     * Read buffer for byte mode, one period long; null in short mode or when the minimum buffer
     * size lookup failed.
     */
    private byte[] _byteDataBuffer = null;
    private short[] _shortDataBuffer = null;
    /**
     * Walked by index under the instance lock by readRecordData, onRecordBegin and onRecordEnd, in
     * the order listeners were added.
     */
    private List<IRecorderListener> _recordListeners = new ArrayList<IRecorderListener>();

    private short _channels = 0; // 通道数
    private short _bitSamples = 0; // 样本的位数
    private int _sampleRate = 0; // 样本的采样率
    private int _recordBufferSize = 0; // 录音缓冲区大小
    /**
     * Selects both the buffer readRecordData fills and the listener overload it calls.
     */
    private boolean _isShortBytes = false;
    /**
     * Thread whose looper runs the position callback after startThread; null before that and after
     * quitThread.
     */
    private HandlerThread mHandlerThread = null;

    /**
     * Each periodic notification triggers one read; marker events do nothing, and no marker
     * position is set here.
     */
    private AudioRecord.OnRecordPositionUpdateListener _mRecordListener = new AudioRecord.OnRecordPositionUpdateListener() {
        public void onPeriodicNotification(AudioRecord recorder) {
            readRecordData();
        }

        public void onMarkerReached(AudioRecord recorder) {
        }
    };

    /**
     * Byte-mode recorder with all RecorderConstants defaults.
     */
    public PcmRecorder() throws Exception {
        this(false);
    }

    /**
     * Builds with the defaults first, then optionally switches to short mode.
     */
    public PcmRecorder(boolean isShortBytes) throws Exception {
        this(RecorderConstants.DEFAULT_CHANNELS, RecorderConstants.DEFAULT_BIT_SAMPLES,
                RecorderConstants.DEFAULT_SAMPLE_RATE, RecorderConstants.DEFAULE_TIMES_INTERVAL);
        _isShortBytes = isShortBytes;
        // Short mode swaps the byte buffer for a short buffer holding the same samples, so only one
        // of them is non-null.
        if (_isShortBytes && _byteDataBuffer != null) {
            // One short per two bytes: at the defaults 1600 bytes become 800 shorts, still one 50
            // ms period.
            _shortDataBuffer = new short[_byteDataBuffer.length / 2];
            _byteDataBuffer = null;
        }
    }

    /**
     * Replaces any previous callback thread: it clears the listener, starts a new HandlerThread at
     * urgent-audio priority, and re-registers the listener with a Handler on that looper, so
     * notifications and their reads run there.
     */
    public void startThread() {
        quitThread();
        if (_mRecorder != null) {
            // 关闭callback
            _mRecorder.setRecordPositionUpdateListener(null);
            mHandlerThread = new HandlerThread("RecordThread",
                    android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
            mHandlerThread.start();
            try {
                // Waits 100 ms before taking the looper; an interrupt is only printed and the
                // setup goes on.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            Handler handler = new Handler(mHandlerThread.getLooper());
            // 将callback关联到新线程上
            _mRecorder.setRecordPositionUpdateListener(_mRecordListener,
                    handler);
        }
    }

    /**
     * Does nothing when no thread exists; startThread calls it first so only one callback thread
     * is kept.
     */
    public void quitThread() {
        // 线程退出
        if (mHandlerThread != null) {
            mHandlerThread.quit();
            mHandlerThread = null;
        }
    }

    /**
     * Sizes buffers from the format and sets up the recorder; throws only when AudioRecord fails
     * to initialize.
     */
    public PcmRecorder(short channels, short bitSamples, int sampleRate,
                       int timesInterval) throws Exception {
        _channels = channels;
        _bitSamples = bitSamples;
        _sampleRate = sampleRate;
        // Frames per notification period: 16000 Hz * 50 ms / 1000 = 800 frames; the record buffer
        // is ten such periods in bytes, 800 * 10 * 16 * 1 / 8 = 16000 bytes.
        int periodInFrames = _sampleRate * timesInterval / 1000;
        // 设置录音缓冲区大小
        _recordBufferSize = periodInFrames * RecorderConstants.RECORD_BUFFER_TIMES_FOR_FRAME * _bitSamples
                * _channels / 8;
        // Any channel count other than 1 maps to stereo, and any bit depth other than 16 maps to
        // 8-bit PCM.
        int nChannelConfig = _channels == 1 ? AudioFormat.CHANNEL_CONFIGURATION_MONO
                : AudioFormat.CHANNEL_CONFIGURATION_STEREO;
        int nAudioFormat = _bitSamples == 16 ? AudioFormat.ENCODING_PCM_16BIT
                : AudioFormat.ENCODING_PCM_8BIT;
        int minBufferSize = AudioRecord.getMinBufferSize(_sampleRate,
                nChannelConfig, nAudioFormat);
        // On ERROR_BAD_VALUE the constructor only logs, leaving _mRecorder and _byteDataBuffer
        // null, so the null checks in the other methods turn them into no-ops.
        if (AudioRecord.ERROR_BAD_VALUE != minBufferSize) {
            if (_recordBufferSize < minBufferSize) {
                // The record buffer never goes below the platform minimum, so getRecordBufferSize
                // can exceed the computed ten periods.
                _recordBufferSize = minBufferSize;
                Log.w("PCM recorder", "Increasing buffer size to "
                        + Integer.toString(_recordBufferSize));
            }
            // 生成Recorder对象
            _mRecorder = new AudioRecord(MediaRecorder.AudioSource.MIC,
                    _sampleRate, nChannelConfig, nAudioFormat, _recordBufferSize);
            // A recorder that did not reach STATE_INITIALIZED makes construction fail with an
            // exception.
            if (AudioRecord.STATE_INITIALIZED != _mRecorder.getState()) {
                Log.e("PCM recorder", "create AudioRecord error");
                throw new Exception("create AudioRecord error");
            }
            // 为recorder注册回调
            _mRecorder.setRecordPositionUpdateListener(_mRecordListener);
            // The notification period matches the read buffer, so each callback reads exactly one
            // period: 800 frames, or 1600 bytes at the defaults.
            _mRecorder.setPositionNotificationPeriod(periodInFrames);
            _byteDataBuffer = new byte[periodInFrames * _channels * _bitSamples
                    / 8];
        } else {
            Log.e("PCM recorder", "create getMinBufferSize error");
        }
    }

    public int getRecordBufferSize() {
        return _recordBufferSize;
    }

    /**
     * Listeners get onRecordBegin before capture starts; later data comes from the period
     * notifications after this first read.
     */
    public void startRecording() {
        if (_mRecorder != null) {
            onRecordBegin();
            _mRecorder.startRecording();
            readRecordData();
            Log.i("PCM info", "startRecording");
        }
    }

    /**
     * An IllegalStateException from stop is logged, and the final read and onRecordEnd still
     * happen.
     */
    public void stopRecording() {
        if (_mRecorder != null) {
            try {
                _mRecorder.stop();
                Log.i("PCM info", "stopRecording");
            } catch (IllegalStateException e) {
                Log.e("PCM stopRecording", e.toString());
            }
            // 读取剩余未读的数据
            readRecordData();
            onRecordEnd();
        }
    }

    /**
     * Frees the native recorder and drops it; listeners and any callback thread are left as they
     * are.
     */
    public void release() {
        if (_mRecorder != null) {
            _mRecorder.release();
            _mRecorder = null;
        }
    }

    /**
     * Reports RECORDSTATE_STOPPED when no recorder exists, such as after release or a failed
     * minimum buffer lookup.
     */
    public int getRecordingState() {
        if (_mRecorder != null) {
            return _mRecorder.getRecordingState();
        }
        return AudioRecord.RECORDSTATE_STOPPED;
    }

    /**
     * Adds a listener once; adding an equal listener again is ignored.
     */
    public void setRecordListener(IRecorderListener listener) {
        if (!_recordListeners.contains(listener)) {
            this._recordListeners.add(listener);
        }
    }

    /**
     * Reads up to one buffer and passes AudioRecord's return value straight through as size, so a
     * negative size is an AudioRecord error code, not a length.
     */
    private void readRecordData() {
        synchronized (this) {
            if (_mRecorder != null) {
                if (_isShortBytes) {
                    int readSize = 0;
                    readSize = _mRecorder.read(_shortDataBuffer, 0,
                            _shortDataBuffer.length);
                    for (int i = 0; i < _recordListeners.size(); i++) {
                        IRecorderListener listener = _recordListeners.get(i);
                        // In short mode only RecorderListener subclasses receive data; other
                        // IRecorderListener implementations get nothing from this branch.
                        if (listener instanceof RecorderListener) {
                            ((RecorderListener) listener).hasRecordData(
                                    _shortDataBuffer, readSize);
                        }
                    }
                } else {
                    int readSize = 0;
                    readSize = _mRecorder.read(_byteDataBuffer, 0,
                            _byteDataBuffer.length);
                    // Every listener gets the same shared array, which the next read overwrites,
                    // so data to keep must be copied.
                    for (int i = 0; i < _recordListeners.size(); i++) {
                        _recordListeners.get(i).hasRecordData(_byteDataBuffer,
                                readSize);
                    }
                }
            }
        }
    }

    /**
     * Holds the instance lock, so begin notifications cannot interleave with a read.
     */
    private void onRecordBegin() {
        synchronized (this) {
            for (int i = 0; i < _recordListeners.size(); i++) {
                _recordListeners.get(i).onRecordBegin();
            }
        }
    }

    /**
     * Runs after the final read in stopRecording, under the same lock as the reads.
     */
    private void onRecordEnd() {
        synchronized (this) {
            for (int i = 0; i < _recordListeners.size(); i++) {
                _recordListeners.get(i).onRecordEnd();
            }
        }
    }

    /**
     * Adds a short[] overload with an empty default; this overload is the only data path in short
     * mode.
     */
    public static abstract class RecorderListener implements IRecorderListener {
        public void hasRecordData(short[] data, int size) {
        }
    }
}
