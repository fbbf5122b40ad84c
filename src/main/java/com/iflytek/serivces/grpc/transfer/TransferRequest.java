/*
 * Holds the settings and current audio chunk for a transfer session; the service reads it again on
 * every send.
 */
package com.iflytek.serivces.grpc.transfer;

import android.util.ArrayMap;

import com.google.protobuf.ByteString;
import com.iflytek.utils.BaseUtils;

import java.util.Map;

public class TransferRequest {
    private String language = "cn";
    private String transLanguage;//需要翻译的语言类型
    /**
     * There is no default here, so audio must be set before the request is registered: both the
     * message builder and the error check in the response observer read it.
     */
    private ByteString audioContent;
    /**
     * The defaults "16000" and "pcm" apply unless set; these two getters return the field as
     * stored, unlike the ones that pass through BaseUtils.getString.
     */
    private String smapleRate = "16000";
    private String hotWordId;
    private String audioFormat = "pcm";
    /**
     * Its entries are copied into every message with putAllExtParams, so changes between sends
     * take effect on the next chunk.
     */
    private Map<String, String> extParams = new ArrayMap<>();

    public String getTransLanguage() {
        return BaseUtils.getString(transLanguage);
    }

    public void setTransLanguage(String transLanguage) {
        this.transLanguage = transLanguage;
    }

    public String getAudioFormat() {
        return audioFormat;
    }

    public void setAudioFormat(String audioFormat) {
        this.audioFormat = audioFormat;
    }

    public Map<String, String> getExtParams() {
        return extParams;
    }

    public void setExtParams(Map<String, String> extParams) {
        this.extParams = extParams;
    }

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
}
