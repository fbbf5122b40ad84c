/*
 * Probes microphone access by briefly opening an AudioRecord at 44100 Hz, mono, 16-bit PCM. It
 * tries to start recording and read one buffer, then releases the recorder and maps the outcome to
 * one of three state codes.
 */
package com.iflytek.icola.lib_base.util;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

public class AudioPermissionUtil {

    /**
     * 无录音权限
     */
    public final static int STATE_NO_PERMISSION = -2;

    /**
     * 正在音频录制保持通话
     */
    public final static int STATE_RECORDING = -1;

    /**
     * 正常录制
     */
    public final static int STATE_SUCCESS = 1;

    /**
     * 获取录音权限状态
     */
    public static int getRecordState() {
        // The minimum buffer size for this format sizes both the read array below and, multiplied
        // by 100, the recorder's internal buffer.
        int minBuffer = AudioRecord.getMinBufferSize(44100,  //录制频率，可以为8000hz或者11025hz等，录制频率越高，音质越好，当然对于的资源消耗也越大
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.DEFAULT, 44100,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, 100 * minBuffer);
        short[] point = new short[minBuffer];
        int readSize;
        try {
            // If starting throws, the result is no permission, and the recorder is released before
            // returning so the native resource is not held.
            audioRecord.startRecording();//检测是否可以进入初始化状态
        }catch (Exception e){
            audioRecord.release();
            return STATE_NO_PERMISSION;
        }
        // A recorder that did not enter the recording state is treated as the microphone being
        // busy elsewhere, not as a missing permission.
        if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            audioRecord.stop();
            audioRecord.release();//释放资源
            return STATE_RECORDING;
        } else {
            readSize = audioRecord.read(point, 0, point.length);
            // A read of zero, or a negative error code, means no samples came back, which counts
            // as no permission.
            if (readSize <= 0) {
                audioRecord.stop();
                audioRecord.release();//释放资源
                return STATE_NO_PERMISSION;
            } else {
                audioRecord.stop();
                audioRecord.release();//释放资源
                return STATE_SUCCESS;
            }
        }
    }

}
