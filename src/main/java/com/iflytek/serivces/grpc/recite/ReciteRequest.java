/*
 * Mutable holder for one audio chunk and the recognition settings that AISpeechReciteService
 * copies into each streaming request. Defaults are language "cn", sample rate "16000" as a string,
 * pcm format and an empty engine-parameter map.
 */
package com.iflytek.serivces.grpc.recite;

import android.util.ArrayMap;

import com.google.protobuf.ByteString;
import com.iflytek.utils.BaseUtils;

import java.util.Map;

public class ReciteRequest {
    /**
     * Set anew for each chunk; the delayed stop overwrites it with the end payload.
     */
    private ByteString audioContent;
    private String language = "cn";
    private String smapleRate = "16000";
    private String hotWordId;
    private boolean isDwa = true;
    private String audioFormat = "pcm";
    private Map<String, String> engineParam = new ArrayMap<>();
    private String text;

    public String getAudioFormat() {
        return audioFormat;
    }

    public void setAudioFormat(String audioFormat) {
        this.audioFormat = audioFormat;
    }

    public Map<String, String> getEngineParam() {
        return engineParam;
    }

    public void setEngineParam(Map<String, String> engineParam) {
        this.engineParam = engineParam;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Reads go through BaseUtils.getString, as hot-word id does too, while text and audio format
     * are returned as stored.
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
