/*
 * Mutable parameters for one synthesis call, read by BaseSynthesisVoiceService when it builds the
 * TTS request and chooses output files. Setters clamp numeric settings into fixed ranges instead
 * of rejecting them, and getFormats falls back to pcm alone when no format list is set.
 */
package com.iflytek.serivces.grpc.synthesis;

import android.util.ArrayMap;

import com.iflytek.config.AIConfig;
import com.iflytek.utils.BaseUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class SynthesisVoiceRequest {
    private String text;
    private int sampleRate = AIConfig.SIMPLE_RATE_16000;
    private String voiceName = "xiaoyan";
    private int speed;
    private int volume;
    private int pitch;
    private int phoneticAlphabet;
    private Map<String, String> extParam = new ArrayMap<>();
    private List<String> formats = new ArrayList<>();

    /**
     * An empty list is replaced by a new one holding only pcm, and the replacement is stored in
     * the field, so callers get at least one format.
     */
    public List<String> getFormats() {
        if (BaseUtils.isEmptyList(formats)) {
            formats = new ArrayList<>();
            formats.add("pcm");
        }
        return formats;
    }

    public void setFormats(List<String> formats) {
        this.formats = formats;
    }

    public Map<String, String> getExtParam() {
        return extParam;
    }

    public void setExtParam(Map<String, String> extParam) {
        this.extParam = extParam;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public String getVoiceName() {
        return voiceName;
    }

    public void setVoiceName(@NotNull String voiceName) {
        this.voiceName = voiceName;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        // Clamps to -500..500; for example 800 is stored as 500 and -900 as -500.
        if (speed < -500) {
            speed = -500;
        }
        if (speed > 500) {
            speed = 500;
        }
        this.speed = speed;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        // Clamps to -20..20; for example 25 is stored as 20 and -30 as -20.
        if (volume < -20) {
            volume = -20;
        }
        if (volume > 20) {
            volume = 20;
        }
        this.volume = volume;
    }

    public int getPitch() {
        return pitch;
    }

    public void setPitch(int pitch) {
        // Same -500..500 clamp as speed; for example 600 is stored as 500.
        if (pitch < -500) {
            pitch = -500;
        }
        if (pitch > 500) {
            pitch = 500;
        }
        this.pitch = pitch;
    }

    public int getPhoneticAlphabet() {
        return phoneticAlphabet;
    }

    public void setPhoneticAlphabet(int phoneticAlphabet) {
        // Any non-zero value is stored as 1, so only 0 or 1 reaches the request; for example 5
        // becomes 1 and -2 becomes 1.
        this.phoneticAlphabet = phoneticAlphabet == 0 ? 0 : 1;
    }
}
