/*
 * Wraps the com.iflytek.cloud SpeechSynthesizer for text-to-speech. A Builder collects voice,
 * speed, pitch, volume, stream type and audio-focus settings as strings. build then creates the
 * synthesizer with the given Context. Each startSpeak reapplies those settings through setParams
 * before speaking. The playback controls forward to the synthesizer and do nothing when mTts is
 * null. TtsListenerAdapter provides empty callbacks so callers override only the events they need.
 */
package com.iflytek.base.audio;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;

public class SpeechSynthesizerRepository {
    /**
     * Every public method checks this for null before using it, so a failed creation turns all
     * calls into no-ops.
     */
    private SpeechSynthesizer mTts;

    private String voiceName;
    private String speed;
    private String pitch;
    private String volume;
    /**
     * The value is sent as the "stream_type" parameter.
     */
    private String steamType;
    private String requestFocus;
    private Context context;

    /**
     * Parameters are cleared and set again on every call, so each utterance uses the builder's
     * values. If mTts is null nothing is spoken and the adapter gets no callbacks.
     */
    public void startSpeak(String text, TtsListenerAdapter ttsListenerAdapter) {
        setParams();
        if (mTts != null) {
            mTts.startSpeaking(text, ttsListenerAdapter);
        }
    }

    public void stopSpeak() {
        if (mTts != null) {
            mTts.stopSpeaking();
        }
    }

    public void pauseSpeak() {
        if (mTts != null) {
            mTts.pauseSpeaking();
        }
    }

    public void resumeSpeak() {
        if (mTts != null) {
            mTts.resumeSpeaking();
        }
    }

    public boolean isSpeaking() {
        return mTts != null && mTts.isSpeaking();
    }

    /**
     * Any ongoing speech is stopped before destroy. mTts still holds the reference afterwards.
     */
    public void close() {
        if (mTts != null) {
            if (mTts.isSpeaking()) {
                mTts.stopSpeaking();
            }
            mTts.destroy();
        }
    }

    /**
     * Defaults are voice "xiaoyan", speed, pitch and volume "50", stream type "3" and focus
     * "true". context has no default, and it is what the constructor passes to createSynthesizer
     * and to the failure Toast.
     */
    public static class Builder {
        private String voiceName = "xiaoyan";
        private String speed = "50";
        private String pitch = "50";
        private String volume = "50";
        private String steamType = "3";
        private String requestFocus = "true";
        private Context context;


        /**
         * These getters turn null into an empty string, but the constructor copies the raw fields.
         * A null passed to a setter therefore reaches setParameter as null.
         */
        public String getVoiceName() {
            return voiceName == null ? "" : voiceName;
        }

        public Builder setVoiceName(String voiceName) {
            this.voiceName = voiceName;
            return this;
        }

        public String getSpeed() {
            return speed == null ? "" : speed;
        }

        public Builder setSpeed(String speed) {
            this.speed = speed;
            return this;
        }

        public String getPitch() {
            return pitch == null ? "" : pitch;
        }

        public Builder setPitch(String pitch) {
            this.pitch = pitch;
            return this;
        }

        public String getVolume() {
            return volume == null ? "" : volume;
        }

        public Builder setVolume(String volume) {
            this.volume = volume;
            return this;
        }

        public String getSteamType() {
            return steamType == null ? "" : steamType;
        }

        public Builder setSteamType(String steamType) {
            this.steamType = steamType;
            return this;
        }

        public String getRequestFocus() {
            return requestFocus == null ? "" : requestFocus;
        }

        public Builder setRequestFocus(String requestFocus) {
            this.requestFocus = requestFocus;
            return this;
        }

        public Context getContext() {
            return context;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        /**
         * Building creates the synthesizer immediately, inside the constructor.
         */
        public SpeechSynthesizerRepository build() {
            return new SpeechSynthesizerRepository(this);
        }
    }

    private SpeechSynthesizerRepository(Builder mBuilder) {
        this.voiceName = mBuilder.voiceName;
        this.speed = mBuilder.speed;
        this.pitch = mBuilder.pitch;
        this.volume = mBuilder.volume;
        this.steamType = mBuilder.steamType;
        this.requestFocus = mBuilder.requestFocus;
        this.context = mBuilder.context;
        // Any nonzero init code is treated as a failure and shown in a short Toast that includes
        // the code. mTts keeps whatever createSynthesizer returned either way.
        mTts = SpeechSynthesizer.createSynthesizer(context, new InitListener() {
            @Override
            public void onInit(int code) {
                if (code != 0) {
                    Toast.makeText(context, "初始化失败，错误码：" + code, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Every callback is empty, so a caller can subclass this and override only the events it
     * needs, such as onCompleted.
     */
    public static class TtsListenerAdapter implements SynthesizerListener {

        @Override
        public void onSpeakBegin() {

        }

        @Override
        public void onSpeakPaused() {

        }

        @Override
        public void onSpeakResumed() {

        }

        @Override
        public void onSpeakProgress(int percent, int beginPos, int endPos) {

        }

        @Override
        public void onBufferProgress(int percent, int beginPos, int endPos,
                                     String info) {
        }

        @Override
        public void onCompleted(SpeechError error) {

        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {

        }
    }

    /**
     * Clearing "params" comes first, so leftover parameters are dropped before the cloud engine
     * and the builder's values are set. Clearing after the other calls would wipe them out.
     */
    private void setParams() {
        if (mTts == null) {
            return;
        }
        // 清空参数
        mTts.setParameter("params", null);
        // 根据合成引擎设置相应参数
        mTts.setParameter("engine_type", "cloud");
        // 设置在线合成发音人
        mTts.setParameter("voice_name", voiceName);
        //设置合成语速
        mTts.setParameter("speed", speed);
        //设置合成音调
        mTts.setParameter("pitch", pitch);
        //设置合成音量
        mTts.setParameter("volume", volume);
        //设置播放器音频流类型
        mTts.setParameter("stream_type", steamType);
        // 设置播放合成音频是否打断音乐播放
        mTts.setParameter("request_audio_focus", requestFocus);

    }


}
