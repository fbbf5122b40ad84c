package com.iflytek.config;

import android.media.AudioFormat;
import android.media.MediaRecorder;
import android.os.Environment;

/*
 *     描述：AI通用配置类
 * */
public class AIConfig {

    //双击间隔时间
    public static final int DOUBLE_CLICK = 2000;

    //日志标志
    public static  String TAG = "zsh";

    //录音存储文件夹
    public static  String BASE_VOICE_SAVE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/AudioRecordFile";

    //录音文件名字
    public static  String BASE_VOICE_SAVE_NAME = "recorder";

    //16000Hz采样率
    public static int SIMPLE_RATE_16000 = 16000;

    //8000Hz采样率
    public static int SIMPLE_RATE_8000 = 8000;

    //16位格式
    public static int AUDIO_FORMAT_16 = AudioFormat.ENCODING_PCM_16BIT;

    //8位格式
    public static int AUDIO_FORMAT_8 = AudioFormat.ENCODING_PCM_8BIT;

    //录音来源：麦克风
    public static int AUDIO_SOURCE = MediaRecorder.AudioSource.MIC;

}
