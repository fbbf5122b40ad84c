/*
 * Defines the contract for voice-activity detection: initialization with begin and end timeouts,
 * per-chunk audio checking, timeout and interval setters, listener registration and reset, plus
 * shared timing constants. The E_ values tag chunks delivered to the listener. VadAdapter sends
 * E_MIDDLE_DATA with audio and E_END_DATA with null data and size 0.
 */
package com.iflytek.vad.interfaces;

import android.content.Context;

public interface IiFlyVad {
    /**
     * 音量变化回调时间
     */
    public static final int VOLUME_CHANGE_INTERVAL = 50;
    /**
     * 端到端超时时间
     */
    public static final int LONG_TIMEOUT = 600000;
    /**
     * 端到端默认超时时间
     */
    public static final int DEFAULT_TIMEOUT = 600000;
    /**
     * 引擎未录音最大时长 60秒
     */
    public static final int MAX_RECORD_TIME = 60000;
    /**
     * airecord 引擎未录音最大时长 60秒
     */
    public static final int MAX_RECORD_TIME_AITALK = 60000;

    /**
     * 未知
     **/
    public static final int E_UNKNOW = 0;

    /**
     * 录音前端
     */
    public static final int E_FRONT_DATA = 1;

    /**
     * 录音中部
     */
    public static final int E_MIDDLE_DATA = 2;

    /**
     * 录音结束
     */
    public static final int E_END_DATA = 3;


    /**
     * vad初始化
     */
    public void init(Context cxt, int bos, int eos);

    /**
     * vad反初始化
     */
    public void unInit();

    /**
     * 获取vad应用参数
     */
    public long getAppParam(Context cxt);

    /**
     * 探测音频数据
     */
    public void checkAudioData(byte[] data, int size);

    /**
     * 设置前端超时参数
     */
    public int setBeginPointParam(int param);

    /**
     * 设置后端超时参数
     */
    public int setEndPointParam(int param);

    /**
     * 设置最长语音时间
     */
    public int setSpeechTimeout(int param);

    /**
     * Implementations may ignore this value, and VadAdapter does.
     */
    public void setRecordInterval(int time);

    /**
     * Passing true turns the engine's early-start option on and false turns it off. VadAdapter
     * maps these to the two Vad2 setters.
     */
    public void setEarlyStartEnable(boolean isEnabled);

    /**
     * 设置音量变化回调时间
     */
    public void setVolumeChangeInterval(int interval);

    /**
     * Vad事件监听
     */
    public void setListener(IVadListener listener);

    /**
     * Vad重置,需要重置一些探测状态
     */
    public void reset();

}
