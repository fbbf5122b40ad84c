/*
 * Captures microphone audio on a worker thread and writes each chunk to one output stream per
 * requested format, where "mp3" chunks go through the shared VoiceUtils encoder and "wav" or any
 * other type gets the raw bytes. startRecord tears down any earlier capture through destroyThread
 * and only then resets the start time, the path map and the recording flag and starts run on a new
 * thread. run keeps reading until isRecording drops, the device leaves the recording state or
 * maxRecordTime passes, and in the last case it calls stopRecord itself. stopRecord releases the
 * AudioRecord, then either converts the raw "wav" capture to a WAV file or reports pathMap
 * straight to the listener.
 */
package com.iflytek.serivces.audio;

import android.media.AudioRecord;
import android.util.ArrayMap;

import com.czt.mp3recorder.IChangePcm2WavCallback;
import com.czt.mp3recorder.IChangePcmToMp3Callback;
import com.czt.mp3recorder.VoiceUtils;
import com.iflytek.api.callback.exception.VoiceException;
import com.iflytek.config.AIConfig;
import com.iflytek.logging.Logcat;
import com.iflytek.utils.FileUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class MicroRecorder extends BaseRecorder implements Runnable {

    /**
     * Returns at once while a capture is running, so a second call cannot start a second thread.
     * All setup happens in the destroyThread success callback, after the earlier capture is gone.
     * Setup failures, release exceptions and release Errors all reach the listener's onError, with
     * an Error wrapped in a VoiceException.
     */
    @Override
    public synchronized void startRecord() {
        if (isRecording) {
            return;
        }
        destroyThread(new IReleaseAudioCallback() {
            @Override
            public void onSuccess() {
                try {
                    // run compares the current time against this stamp on every loop pass to
                    // enforce maxRecordTime.
                    startRecordTime = System.currentTimeMillis();
                    VoiceUtils.getInstance().register(sampleRateInHz, channel, 44100, 32, 7);
                    if (microRecordListener != null) {
                        microRecordListener.startRecord();
                    }
                    isRecording = true;
                    // Clearing the map means stopRecord reports only the output paths written
                    // during this take.
                    pathMap.clear();
                    //以流的形式写入文件
                    if (thread == null) {
                        // A new thread is created only when the field is empty; if one is still
                        // referenced, no new capture loop starts.
                        thread = new Thread(MicroRecorder.this);
                        thread.start();
                    }
                } catch (Exception e) {
                    if (microRecordListener != null) {
                        microRecordListener.onError(e);
                    }
                }
            }

            @Override
            public void onException(Exception e) {
                if (microRecordListener != null) {
                    microRecordListener.onError(e);
                }
            }

            @Override
            public void onError(Error e) {
                if (microRecordListener != null) {
                    microRecordListener.onError(new VoiceException(e.getMessage()));
                }
            }
        });
    }


    /**
     * Does nothing unless a capture is running. Only the success callback clears isRecording, so
     * after a release error or exception the recorder still counts as recording.
     */
    @Override
    public void stopRecord() {
        Logcat.i("zsh", "执行录音器内部结束方法");
        if (!isRecording) {
            return;
        }
        releaseAudioRecord(new IReleaseAudioCallback() {
            @Override
            public void onSuccess() {
                if (microRecordListener != null) {
                    // The "wav" entry holds the raw capture path at this point. Its listener
                    // report is deferred to the conversion callback, which replaces the entry with
                    // the finished file's path.
                    if (pathMap.containsKey("wav")) {
                        changePcm2Wav();
                    } else {
                        microRecordListener.recorderFinish(pathMap);
                    }
                }
                // Runs whether or not a listener is set, and can run before the conversion
                // callback has reported anything.
                releaseEncode();
                isRecording = false;
            }

            @Override
            public void onError(Error e) {
                if (microRecordListener != null) {
                    microRecordListener.onError(new VoiceException(e.getMessage()));
                }
            }

            @Override
            public void onException(Exception e) {
                if (microRecordListener != null) {
                    microRecordListener.onError(e);
                }
            }
        });
    }

    /**
     * Converts the raw capture stored under "wav", passing sampleRateInHz and 1 to copyWaveFile.
     * The raw file is deleted after conversion unless a "pcm" entry is also present. The only
     * caller invokes this when microRecordListener is non-null, and both callbacks rely on that.
     */
    private void changePcm2Wav() {
        final String pcmPath = pathMap.get("wav");
        VoiceUtils.copyWaveFile(pcmPath, sampleRateInHz, 1, new IChangePcm2WavCallback() {
            @Override
            public void onSuccess(String url) {
                //覆盖原有的map
                pathMap.put("wav", url);
                //检测是否沒有 pcm 格式，那么原 pcm 文件要删除
                if (!pathMap.containsKey("pcm")) {
                    //删除原 pcm 文件
                    FileUtils.deleteFile(pcmPath);
                }

                microRecordListener.recorderFinish(pathMap);
            }

            @Override
            public void onFail(Exception e) {
                microRecordListener.onError(e);
            }
        });
    }

    /**
     * Worker loop. The streams opened for each type live only on this thread and are released on a
     * normal exit, on a timeout and on an IOException.
     */
    @Override
    public void run() {
        isRecording = true;
        ArrayMap<String, FileOutputStream> dataOutputStreamMap = new ArrayMap<>();
        int read;
        // One buffer is reused for every read, so the array handed to onRecordData is overwritten
        // by the next read.
        byte[] data = new byte[bufferSizeInBytes];
        // An AudioRecord left uninitialized, for example after an earlier release, is configured
        // again before recording starts.
        if (audioRecord.getState() == AudioRecord.STATE_UNINITIALIZED) {
            initConfig();
        }
        try {
            audioRecord.startRecording();
            // 假如是边录边转，mp3编码线程在这个时候开始执行转换
            while (isRecording && audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                //超时关闭录音器
                long diff = System.currentTimeMillis() - startRecordTime;
                // Past the limit, release the stream map, stop the recording and leave the thread.
                if (diff > maxRecordTime) {
                    Logcat.i("zsh", "超时，执行关闭操作————>时长:" + diff + "毫秒");
                    releaseStream(dataOutputStreamMap);
                    // Called from the worker thread. The return skips the release further down
                    // because the streams were already released just above.
                    stopRecord();
                    return;
                }
                read = audioRecord.read(data, 0, data.length);
                // A read that delivered nothing (the take stopped, or an error code) leaves the
                // buffer as it was: nothing new to write or encode.
                if (read <= 0) {
                    continue;
                }
                //本次读取数据的时长
                long rawTime = (read * 1000) / secondSize;
                for (String type : getTypes()) {
                    FileOutputStream dataOutputStream = getStream(dataOutputStreamMap, type);
                    switch (type) {
                        // The copy is trimmed to the bytes read, so the encoder never sees
                        // leftover bytes from an earlier, longer read.
                        case "mp3":
                            //copyOf会创建一个新的数组对象，变为全新的data，那么clone也一样
                            //将pcm转为mp3数据
                            changeToMp3(Arrays.copyOf(data, read), dataOutputStream);
                            break;
                        // The raw bytes go straight to the stream; changePcm2Wav turns this file
                        // into a WAV file when recording stops.
                        case "wav":
                            dataOutputStream.write(data, 0, read);
                            break;
                        default:
                            dataOutputStream.write(data, 0, read);
                            break;
                    }
                }
                if (read > 0&&microRecordListener!=null) {
                    // The volume is computed over the first read bytes only, but the whole buffer
                    // is passed on.
                    microRecordListener.onRecordData(data,rawTime,getVolume(read,data));
                }
            }
            releaseStream(dataOutputStreamMap);
        } catch (IOException e) {
            // A failure while releasing is swallowed so that recorderError still reports the
            // original write failure.
            try {
                releaseStream(dataOutputStreamMap);
            } catch (Exception ignored) {
            }
            recorderError(e);
        }
    }

    /**
     * Encoded bytes arrive in the callback and are written to this format's stream. A write
     * failure or an encoder failure goes to recorderError and does not stop the capture loop.
     */
    private void changeToMp3(byte[] data, final FileOutputStream dataOutputStream) {
        VoiceUtils.getInstance()
                .pcm2Mp3(data, new IChangePcmToMp3Callback() {
                    @Override
                    public void onSuccess(byte[] mp3Buf, int length) {
                        try {
                            //写入mp3
                            dataOutputStream.write(mp3Buf, 0, length);
                        } catch (Exception e) {
                            recorderError(e);
                        }
                    }


                    @Override
                    public void onFail() {
                        Logcat.i(AIConfig.TAG, "mp3转码失败");
                        recorderError(new VoiceException("mp3转码失败"));
                    }
                });
    }
}
