/*
 * Shared constants for recording: default sample rate, time limit, LAME MP3 settings and the
 * output type names.
 */
package com.iflytek.serivces.audio;

public class BaseRecorderHelper {
    //默认采样率
    public static final int DEFAULT_SAMPLERATE = 44100;
    //默认录音时长
    public static final int DEFAULT_TIME_LIMIT = 120;
    //LAME转换的Mp3Bit率
    public static final int DEFAULT_LAME_MP3_BIT_RATE = 32;
    public static final int DEFAULT_LAME_MP3_QUALITY = 7;
    //音频文件类型
    public static final String VOICE_TYPE_WAV = "wav";
    public static final String VOICE_TYPE_PCM = "pcm";
    public static final String VOICE_TYPE_MP3 = "mp3";

}
