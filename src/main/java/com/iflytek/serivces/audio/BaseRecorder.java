/*
 * Abstract base for microphone recorders: it holds the capture settings, builds an AudioRecord
 * from them, and prepares one output file and stream per requested audio type. Every setter that
 * changes path, name, types, source, rate, channel or format calls initConfig, which releases the
 * current AudioRecord and builds a new one. Subclasses supply startRecord and stopRecord. They can
 * use getStream to open files lazily, getVolume for levels, and the release helpers to flush
 * encoders and close streams. On teardown, releaseAudioRecord stops the recorder and then
 * destroyThread clears the recording thread on a background worker.
 */
package com.iflytek.serivces.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.util.ArrayMap;

import com.czt.mp3recorder.VoiceUtils;
import com.iflytek.config.AIConfig;
import com.iflytek.logging.Logcat;
import com.iflytek.serivces.audio.listener.MicroRecordListener;
import com.iflytek.thread.ThreadUtils;
import com.iflytek.utils.BaseUtils;
import com.iflytek.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * @desciption 录音工具基类
 **/
public abstract class BaseRecorder {
    /**
     * Static, so sample rate and channel are shared by every recorder instance; setting them on
     * one changes the config the others rebuild with.
     */
    protected static int sampleRateInHz = AIConfig.SIMPLE_RATE_16000;
    protected static int channel = AudioFormat.CHANNEL_CONFIGURATION_MONO;
    protected AudioRecord audioRecord;
    //缓存大小
    protected int bufferSizeInBytes;
    //录音回调
    protected MicroRecordListener microRecordListener;
    /**
     * Cleared by destroyThread.
     */
    protected boolean isRecording;
    /**
     * Worker thread of the current recording; destroyThread interrupts it and sets it to null.
     */
    protected Thread thread;
    //音频源
    protected int audioSource = AIConfig.AUDIO_SOURCE;
    //音频采集格式
    protected int audioFormat = AIConfig.AUDIO_FORMAT_16;
    /**
     * Bytes per second of audio for the current settings, recomputed in initConfig.
     */
    protected int secondSize;
    //保存的路径(选填)
    protected String pathName = AIConfig.BASE_VOICE_SAVE_PATH;
    /**
     * Requested output types; getTypes falls back to pcm when this is empty.
     */
    private List<String> type = new ArrayList<>();
    //文件名称(选填)
    protected String fileName = AIConfig.BASE_VOICE_SAVE_NAME;
    protected File fileRoot = null;
    /**
     * Maps each output type to the absolute path of its file, filled by checkPath only when the
     * file was created.
     */
    protected Map<String, String> pathMap = new ArrayMap<>();

    //最大录制时间
    protected long maxRecordTime = 18000000L;
    //开始录音时间
    protected long startRecordTime = 0L;

    /**
     * Builds an AudioRecord right away, so constructing a recorder already claims the audio
     * source.
     */
    public BaseRecorder() {
        initConfig();
    }

    /**
     * 设置保存的路径
     *
     * @param pathName 路径
     */
    public void setPathName(String pathName) {
        this.pathName = pathName;
        initConfig();
    }

    /**
     * 设置文件的名字(注意:不带格式类型)
     *
     * @param name 文件名称
     */
    public void setFileName(String name) {
        this.fileName = name;
        initConfig();
    }

    /**
     * 设置录音的最大时长
     *
     * @param maxTime 录音时长
     */
    public void setMaxRecordTime(long maxTime) {
        this.maxRecordTime = maxTime;
    }

    public abstract void startRecord();

    public abstract void stopRecord();

    public List<String> getTypes() {
        try {
            if (BaseUtils.isEmptyList(type)) {
                type = new ArrayList<>();
                type.add(BaseRecorderHelper.VOICE_TYPE_PCM);
            }
            return type;
        } catch (Error|Exception e) {
            type = new ArrayList<>();
            type.add(BaseRecorderHelper.VOICE_TYPE_PCM);
            return type;
        }
    }

    /**
     * 设置生成的音频格式类型
     *
     * @param typeList 要获取的格式类型
     */
    public void setType(List<String> typeList) {
        this.type = typeList;
        initConfig();
    }

    /**
     * 获取当前是否正在录音
     *
     * @return 是否在录制中
     */
    public boolean isRecording() {
        return isRecording;
    }

    protected MicroRecordListener getMicroRecordListener() {
        return microRecordListener;
    }

    /**
     * 设置监听回调
     *
     * @param recordCallBack 录音回调
     */
    public void setMicroRecordListener(MicroRecordListener recordCallBack) {
        this.microRecordListener = recordCallBack;
    }

    protected int getAudioSource() {
        return audioSource;
    }

    /**
     * 设置音频源的使用句柄,影响手机的录音产生(不建议修改，修改后功能会有影响)
     *
     * @param audioSource 音频源
     */
    protected void setAudioSource(int audioSource) {
        this.audioSource = audioSource;
        initConfig();
    }

    public int getSampleRateInHz() {
        return sampleRateInHz;
    }

    /**
     * 设置音频的采样率,默认是16000(注意:开发者更换采样率如果用作于识别，需要和云端配置对应的采样率)
     *
     * @param sampleRateInHz 采样数
     */
    public void setSampleRateInHz(int sampleRateInHz) {
        BaseRecorder.sampleRateInHz = sampleRateInHz;
        initConfig();
    }

    public int getChannel() {
        return channel;
    }

    /**
     * 设置频道(默认：单声道)
     *
     * @param channel 频道数
     */
    protected void setChannel(int channel) {
        BaseRecorder.channel = channel;
        initConfig();
    }

    public int getAudioFormat() {
        return audioFormat;
    }

    /**
     * 设置音频采样位数,默认是PCM_16BIT
     *
     * @param audioFormat 采样位数
     */
    protected void setAudioFormat(int audioFormat) {
        this.audioFormat = audioFormat;
        initConfig();
    }


    /**
     * Buffer is three times the platform minimum; for example, a minimum of 1280 gives 3840 bytes.
     * The old AudioRecord is released before it is replaced, so that native recorders are not
     * leaked across setter calls.
     */
    protected void initConfig() {
        secondSize = getSecondBufferSize(sampleRateInHz, channel, audioFormat);
        bufferSizeInBytes = AudioRecord.getMinBufferSize(sampleRateInHz, channel, audioFormat);
        bufferSizeInBytes *= 3;
        if (null != audioRecord) {
            audioRecord.release();
        }
        audioRecord = new AudioRecord(audioSource, sampleRateInHz, channel, audioFormat, bufferSizeInBytes);
        fileRoot = new File(pathName);
        if (!fileRoot.exists()) {
            fileRoot.mkdirs();
        }
    }

    protected void checkPath(String fileType) {
        // wav output shares the .pcm file name.
        String fullName = fileName + "." + (fileType.equals(BaseRecorderHelper.VOICE_TYPE_WAV) ? BaseRecorderHelper.VOICE_TYPE_PCM : fileType);
        if (!FileUtils.isFileExist(pathName)) {
            FileUtils.createFolder(pathName);//创建根目录
            FileUtils.createFile(pathName, fullName);//创建当前文件夹文件
        } else {
            if (FileUtils.isFileExist(pathName) && !FileUtils.isFileExist(pathName + "/" + fullName)) {
                FileUtils.createFile(pathName, fullName);
            }
        }
        File recordingFile = new File(pathName, fullName);
        // If the file could not be created, recording is stopped and no pathMap entry is added.
        if (!recordingFile.exists()) {//文件创建失败,停止录音
            Logcat.i(AIConfig.TAG, "recordingFile:" + recordingFile + ",创建失败,停止录音");
            //销毁录音相关资源
            stopRecord();
            return;
        } else {
            //文件存在,先删除重建
            FileUtils.deleteFile(pathName, fullName);
            //再次重建
            FileUtils.createFile(pathName, fullName);
            //二次校验文件是否存在
            if (!recordingFile.exists()) {//重建失败,停止录音
                Logcat.i(AIConfig.TAG, "recordingFile:" + recordingFile + ",重新创建失败,停止录音");
                //销毁录音相关资源
                stopRecord();
                return;
            }
        }
        pathMap.put(fileType, recordingFile.getAbsolutePath());
    }

    protected int getVolume(int readSize, byte[] data) {
        // Converts the peak sample to decibels as 20·log10(peak); for example, a peak of 1000
        // gives 60. A silent buffer has peak 0, and log10(0) is negative infinity, which the int
        // cast turns into Integer.MIN_VALUE.
        int volume = (int) (Math.log10(getVolumeAmplitude(readSize, data.clone())) * 20);//計算分貝值
        return volume;
    }

    protected int getVolumeAmplitude(int readSize, byte[] data) {
        int volume = 0;
        // Only readSize/2 samples are read, so bytes past readSize in the buffer are ignored; an
        // odd trailing byte is dropped.
        short[] audioData = byteArray2ShortArray(data, readSize / 2);
        int temp_val = 0;
        for (int i = 0; i < readSize / 2; i++) {
            // Tracks the largest absolute sample value, which for 16-bit data is at most 32768.
            temp_val = audioData[i];
            if (Math.abs(temp_val) > volume) {
                volume = Math.abs(temp_val);
            }
        }
        return volume;
    }

    private short[] byteArray2ShortArray(byte[] data, int items) {
        short[] retVal = new short[items];
        for (int i = 0; i < retVal.length; i++)
            retVal[i] = (short) ((data[i * 2] & 0xff) | (data[i * 2 + 1] & 0xff) << 8);
        return retVal;

    }

    protected void destroyThread(@NotNull IReleaseAudioCallback callback) {
        // Runs on the ThreadUtils single worker rather than on the caller's thread.
        ThreadUtils.getInstance().getSingleThreadRun(new ThreadUtils.DealWithRunnable() {
            @Override
            public void dealWithCallBack() {
                try {
                    //销毁线程
                    isRecording = false;

                    if (null != thread) {
                        // Only a thread in the RUNNABLE state is interrupted; a blocked or waiting
                        // thread is left alone.
                        if (Thread.State.RUNNABLE == thread.getState()) {
                            thread.interrupt();
                        }
                    }

                    callback.onSuccess();
                } catch (Error | Exception e) {
                    if (e instanceof Error) {
                        callback.onError((Error) e);
                    } else {
                        callback.onException((Exception) e);
                    }
                } finally {
                    // Cleared in finally, so the reference is dropped even when the callback or
                    // interrupt throws.
                    thread = null;
                }
            }
        });
    }

    public interface IReleaseAudioCallback {

        public void onSuccess();

        public void onError(Error t);

        public void onException(Exception t);
    }

    /**
     * 获取一秒录音的字节数
     *
     * @param sampleRate       采样率
     * @param channelConfig    通道配置
     * @param audioFormatIndex 量化位数
     * @return 录制一秒时长可以用来做录制时长播放基础
     */
    private int getSecondBufferSize(int sampleRate, int channelConfig, int audioFormatIndex) {
        // For example, 16000 Hz mono 16-bit gives 16000 × 1 × 2 = 32000 bytes per second.
        int secondSize = sampleRate * getChannelCount(channelConfig) * getAudioFormatByte(audioFormatIndex);
        return secondSize;
    }

    /**
     * 压缩音频的量化深度，压缩为1或者2，8位或者16位
     *
     * @param audioFormatIndex 量化基数
     * @return 选择格式大小
     */
    private int getAudioFormatByte(int audioFormatIndex) {
        int fotmatByte;
        switch (audioFormatIndex) {
            // Every encoding other than 16-bit PCM counts as 1 byte per sample.
            case AudioFormat.ENCODING_PCM_16BIT:
                fotmatByte = 2;
                break;
            default:
                fotmatByte = 1;
                break;
        }
        return fotmatByte;
    }


    /**
     * 通道数 压缩音频通道数为1或者2，代表单声道和双声道
     *
     * @param channelConfig 通道
     * @return 选择通道大小
     */
    private int getChannelCount(int channelConfig) {
        int channelConut;
        switch (channelConfig) {
            case AudioFormat.CHANNEL_IN_MONO:
            case AudioFormat.CHANNEL_CONFIGURATION_MONO:
                channelConut = 1;
                break;
            case AudioFormat.CHANNEL_IN_STEREO:
            case AudioFormat.CHANNEL_CONFIGURATION_STEREO:
            case (AudioFormat.CHANNEL_IN_FRONT | AudioFormat.CHANNEL_IN_BACK):
                channelConut = 2;
                break;
            default:
                // Unrecognized configs count as mono.
                channelConut = 1;
        }

        return channelConut;
    }

    /**
     * Synchronized so that concurrent errors notify the listener and stop recording one at a time.
     * A null exception skips logging and notification but still stops.
     */
    protected synchronized void recorderError(Exception e) {
        try {
            if (e != null) {//记录错误并通知监听
                Logcat.e(AIConfig.TAG, e.getMessage());
                if (microRecordListener != null) microRecordListener.onError(e);
            }
            Logcat.i("zsh", "recorderError执行关闭");
            stopRecord();
        } catch (Error|Exception ex) {
            Logcat.i(AIConfig.TAG, ex.getMessage());
        }
    }

    protected void releaseStream(Map<String, FileOutputStream> fosMaps) throws IOException {
        for (Map.Entry<String, FileOutputStream> entries : fosMaps.entrySet()) {
            if (entries.getKey().equals(BaseRecorderHelper.VOICE_TYPE_MP3)) {
                // The MP3 encoder is flushed before its stream is closed, so its buffered frames
                // can still be written.
                VoiceUtils.getInstance().pcm2Mp2Flush();
            }
            entries.getValue().close();
        }
    }

    protected FileOutputStream getStream(Map<String, FileOutputStream> fosMap, String type) throws IOException {
        FileOutputStream current;
        // Opens at most one stream per type per map; later calls reuse it. checkPath runs first,
        // so the file is freshly recreated before the stream opens.
        if (!fosMap.containsKey(type)) {
            String fullName = pathName + "/" + fileName + "." + (type.equals(BaseRecorderHelper.VOICE_TYPE_WAV) ? BaseRecorderHelper.VOICE_TYPE_PCM : type);
            checkPath(type);
            current = new FileOutputStream(fullName);
            fosMap.put(type, current);
        } else {
            current = fosMap.get(type);
        }
        return current;
    }

    protected void releaseEncode() {
        // Unregisters the MP3 encoder only when mp3 is among the requested types; failures are
        // logged and swallowed.
        if (getTypes().contains(BaseRecorderHelper.VOICE_TYPE_MP3)) {
            try {
                VoiceUtils.getInstance().unRegister();
            } catch (Exception|Error e) {
                Logcat.e(AIConfig.TAG, e.getMessage());
            }
        }
    }

    protected void releaseAudioRecord(@NotNull IReleaseAudioCallback callback){
        if (null != audioRecord) {
            // stop is only called on an initialized recorder, while release is always called. The
            // thread is torn down afterwards, asynchronously.
            if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                audioRecord.stop();
            }
            audioRecord.release();
        }
        //销毁录音线程
        destroyThread(callback);
    }
}
