/*
 * Carries one dictation frame's settings and audio, with defaults pcm format, "cn" language,
 * "16000" sample rate and dwa on; AIListenWriteService copies each value into its streaming
 * request.
 */
package com.iflytek.serivces.grpc.listenwrite;

import android.util.ArrayMap;

import com.google.protobuf.ByteString;
import com.iflytek.utils.BaseUtils;

import java.util.Map;

/**
 * 识别请求对象
 */

public class RecognizerRequest {
    /**
     * Starts empty. When it has no "eos" key, AIListenWriteService replaces it with a map holding
     * its keys plus the default "eos".
     */
    private Map<String, String> extParams = new ArrayMap<>();//扩展参数
    private String audioFormat = "pcm";//音频格式
    private String language = "cn";//语言
    /**
     * Has no default; stopListenWriteService replaces it with the end-voice data for the final
     * frame.
     */
    private ByteString audioContent;//语音数据
    private String smapleRate = "16000";//音频采样率
    /**
     * Null until set; the getter passes it through BaseUtils.getString.
     */
    private String hotWordId;
    private boolean isDwa = true;

    public String getAudioFormat() {
        return audioFormat;
    }

    public void setAudioFormat(String audioFormat) {
        this.audioFormat = audioFormat;
    }

    public Map<String, String> getExtParams() {
        return extParams;
    }

    /**
     * Stores the map itself; AIListenWriteService calls this to swap in a copy that has "eos".
     */
    public void setExtParams(Map<String, String> extParams) {
        this.extParams = extParams;
    }

    /**
     * Returned through BaseUtils.getString, not directly.
     */
    public String getLanguage() {
        return BaseUtils.getString(language);
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public ByteString getAudioContent() {
        return audioContent;
    }

    public void setAudioContent(ByteString audioContent) {
        this.audioContent = audioContent;
    }

    public String getSmapleRate() {
        return smapleRate;
    }

    public void setSmapleRate(String smapleRate) {
        this.smapleRate = smapleRate;
    }

    public String getHotWordId() {
        return BaseUtils.getString(hotWordId);
    }

    public void setHotWordId(String hotWordId) {
        this.hotWordId = hotWordId;
    }

    public boolean isDwa() {
        return isDwa;
    }

    public void setDwa(boolean dwa) {
        isDwa = dwa;
    }


}
