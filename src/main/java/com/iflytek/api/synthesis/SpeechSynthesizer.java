/*
 * Turns text into audio through the synthesis service, then optionally plays the saved file
 * through a MicroPlayer. setParameter fills one reusable SynthesisVoiceRequest, and
 * startSynthesizer sends it with a callback that forwards progress and results to a
 * SynthesizerListener. When synthesis completes with an mp3 or wav path, that path is kept in
 * audioFile and, if auto-play was asked for, handed to startSpeaking. Every playback command is
 * posted as a message code to MyHandler, which drives the player and listener callbacks. STOP_PLAY
 * also stops the synthesis service, so both failures and finished playback end up there.
 */
package com.iflytek.api.synthesis;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Message;

import com.iflytek.api.callback.exception.AiError;
import com.iflytek.config.AIConfig;
import com.iflytek.handler.BaseWeakHandler;
import com.iflytek.logging.Logcat;
import com.iflytek.serivces.audio.MicroPlayer;
import com.iflytek.serivces.audio.listener.MicroPlayerErrorListener;
import com.iflytek.serivces.grpc.synthesis.AISynthesisVoiceCallback;
import com.iflytek.serivces.grpc.synthesis.AISynthesisVoiceService;
import com.iflytek.serivces.grpc.synthesis.SynthesisVoiceRequest;
import com.iflytek.utils.BaseUtils;
import com.iflytek.utils.FileUtils;
import com.iflytek.utils.PermissionUtils;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

@SuppressLint("SyntheticAccessor")
public class SpeechSynthesizer {

    private Activity activity;
    private SynthesisVoiceRequest synthesisVoiceRequest;
    /**
     * Set true only when the service reports start, and cleared on failure, completion or
     * STOP_PLAY; while true, startSynthesizer does nothing.
     */
    private boolean isRunning;
    /* 播放音频的文件名*/
    private String audioFile;
    /**
     * Message codes posted to the handler and dispatched in MyHandler.handlerMessage.
     */
    private static final int START_PLAY = 0;
    private static final int RESUME_PLAY = 1;
    private static final int PAUSE_PLAY = 2;
    private static final int STOP_PLAY = 3;
    private MicroPlayer player;
    private MyHandler handler;
    private SynthesizerListener synthesizerListener;


    private SpeechSynthesizer(@NotNull Activity activity) {
        this.activity = activity;
        handler = new MyHandler(activity, this);
        player = new MicroPlayer(activity);
        synthesisVoiceRequest = new SynthesisVoiceRequest();
    }


    public static SpeechSynthesizer createRecognizer(@NotNull Activity activity) {
        return new SpeechSynthesizer(activity);
    }

    /**
     * parameter
     *
     * @param key
     * @param value
     */
    public void setParameter(@NotNull String key, @NotNull Object value) {
        // An empty key is ignored and nothing in the request changes.
        if (key.equals("")) {
            return;
        }
        switch (key) {
            case "format":
                try {
                    // A value that is not a List throws ClassCastException here, which is caught
                    // and only logged, so the request keeps its previous formats.
                    List<String> list = (List<String>) value;
                    synthesisVoiceRequest.setFormats(list);
                    Logcat.i(AIConfig.TAG, "audio format :" + BaseUtils.getString(BaseUtils.getJson(list)));
                } catch (Exception e) {
                    Logcat.i(AIConfig.TAG, e.getMessage());
                }
                break;
            case "phonetic_alphabet":
                // Any nonzero number is sent as 1; for example "5" becomes 1 and "0" stays 0. A
                // non-numeric value makes parseInt throw NumberFormatException, which is not
                // caught in this method.
                int phone = Integer.parseInt(BaseUtils.getString(value));
                synthesisVoiceRequest.setPhoneticAlphabet(phone == 0 ? 0 : 1);
                break;
            case "volume":
                int volume = Integer.parseInt(BaseUtils.getString(value));
                synthesisVoiceRequest.setVolume(volume);
                break;
            case "speed":
                int speed = Integer.parseInt(BaseUtils.getString(value));
                synthesisVoiceRequest.setSpeed(speed);
                break;
            case "pitch":
                int pitch = Integer.parseInt(BaseUtils.getString(value));
                synthesisVoiceRequest.setPitch(pitch);
                break;
            case "sample_rate":
                int simpleRate = Integer.parseInt(BaseUtils.getString(value));
                // Only the 16000 constant passes through unchanged; every other rate, for example
                // 44100, is replaced by the 8000 constant.
                simpleRate = simpleRate == AIConfig.SIMPLE_RATE_16000 ? AIConfig.SIMPLE_RATE_16000 : AIConfig.SIMPLE_RATE_8000;
                synthesisVoiceRequest.setSampleRate(simpleRate);
                break;
            case "voice_name":
                synthesisVoiceRequest.setVoiceName(BaseUtils.getString(value));
                break;
            case "tts_audio_name":
                // This writes a static AIConfig field, so the name is shared with every other user
                // of AIConfig, not only this instance.
                AIConfig.BASE_VOICE_SAVE_NAME = BaseUtils.getString(value);
                break;
            case "all_path":
                AIConfig.BASE_VOICE_SAVE_PATH = BaseUtils.getString(value);
                break;
            default:
                // Any key without its own case is passed through as a string in the request's
                // extra-parameter map.
                synthesisVoiceRequest.getExtParam().put(key, BaseUtils.getString(value));
                break;
        }
    }

    /**
     * 语音合成开启
     *
     * @param text                 需要合成音频的文本
     * @param isAutoPlay
     * @param synthesizerListener
     */
    public void startSynthesizer(@NotNull String text, boolean isAutoPlay, @NotNull SynthesizerListener synthesizerListener) {
        /* 权限检查*/
        if (PermissionUtils.getInstance().hasAllPermissions(activity) && !isRunning) {
            // The same request object is reused, so parameters set before an earlier call still
            // apply.
            synthesisVoiceRequest.setText(text);
            // Stored in a field so the handler's playback messages can notify the same listener.
            this.synthesizerListener = synthesizerListener;
            AISynthesisVoiceService.getInstance().registerSynthesizerVoiceService(synthesisVoiceRequest, new AISynthesisVoiceCallback() {
                @Override
                public void onStart() {
                    // isRunning becomes true only here, once the service calls back, not when
                    // startSynthesizer is entered.
                    isRunning = true;
                    synthesizerListener.startSynthesis();
                }

                @Override
                public void onProgress(Map<String, String> audioMap, byte[] data, boolean isFinal) {
                    synthesizerListener.onBufferProgress(audioMap, data, isFinal);
                }

                @Override
                public void onFail(AiError aiError) {
                    isRunning = false;
                    synthesizerListener.onError(aiError);
                    // Posts STOP_PLAY, which ends any playback and stops the synthesis service.
                    SpeechSynthesizer.this.stopSpeaking();
                }

                @Override
                public void onComplete(Map<String, String> audioMap) {
                    isRunning = false;

                    // With an empty result map, neither onCompleted nor auto-play runs.
                    if (BaseUtils.isEmptyMap(audioMap)) {
                        return;
                    }

                    // An mp3 path takes precedence over a wav path when the map has both.
                    if (audioMap.containsKey("mp3")) {
                        audioFile = audioMap.get("mp3");
                    } else if (audioMap.containsKey("wav")) {
                        audioFile = audioMap.get("wav");
                    }
                    // onCompleted is only sent when a playable path was found.
                    if (!BaseUtils.isEmptyStr(audioFile)) {
                        synthesizerListener.onCompleted(audioMap);
                    }
                    /* 是否开启自动播放功能*/
                    if (isAutoPlay) {
                        // startSpeaking still refuses if something is already playing or the file
                        // does not exist.
                        SpeechSynthesizer.this.startSpeaking(audioFile);
                    }

                }
            });
        }
    }

    /**
     * 播放音频操作
     *
     * @param audioFile
     */
    public void startSpeaking(@NotNull String audioFile) {
        // A second start while the player is busy is ignored rather than restarting playback.
        if (isPlaying()) {
            return;
        }
        // The path is not stored unless the file exists, so START_PLAY never sees a missing file
        // from this route.
        if (!FileUtils.isFileExist(audioFile)) {
            return;
        }
        this.audioFile = audioFile;
        // Playback starts asynchronously in MyHandler, which reads the path from the audioFile
        // field set above.
        handler.sendEmptyMessage(START_PLAY);
    }

    /**
     * 停止播放
     */
    public void stopSpeaking() {
        handler.sendEmptyMessage(STOP_PLAY);
    }

    /**
     * 暂停播放
     */
    public void speakPause() {
        handler.sendEmptyMessage(PAUSE_PLAY);
    }

    /* 恢复播放 */
    public void speakResumed() {
        handler.sendEmptyMessage(RESUME_PLAY);
    }

    public boolean isPlaying() {
        // Reports false without asking the player when no file has been set or the activity is
        // destroyed.
        if (BaseUtils.isEmptyStr(audioFile) || BaseUtils.isActivityDestroy(activity)) {
            return false;
        }
        return player.isPlaying();
    }


    /**
     * Static nested handler holding the synthesizer so it can reach its private player, listener
     * and audioFile fields.
     */
    public static class MyHandler extends BaseWeakHandler {
        SpeechSynthesizer speechSynthesizer;

        MyHandler(Activity activity, SpeechSynthesizer speechSynthesizer) {
            super(activity);
            this.speechSynthesizer = speechSynthesizer;
        }

        @Override
        public void handlerMessage(Message msg) {

            switch (msg.what) {
                case START_PLAY:
                    // Without a stored path there is nothing to load, so no onSpeakBegin is sent.
                    if (BaseUtils.isEmptyStr(speechSynthesizer.audioFile)) {
                        return;
                    }
                    if (speechSynthesizer.synthesizerListener != null) {
                        speechSynthesizer.synthesizerListener.onSpeakBegin();
                    }
                    // onSpeakBegin has already fired before loading; both a player error and
                    // normal completion post STOP_PLAY, which sends onSpeakEnd and releases the
                    // player.
                    speechSynthesizer.player.loadPlay(speechSynthesizer.audioFile, new MicroPlayerErrorListener() {
                        @Override
                        public void onError(AiError aiError) {
                            if (speechSynthesizer.synthesizerListener != null) {
                                speechSynthesizer.synthesizerListener.onError(aiError);
                            }
                            speechSynthesizer.stopSpeaking();
                        }

                        @Override
                        public void onPlayComplete() {
                            speechSynthesizer.stopSpeaking();
                        }
                    });

                    break;
                case RESUME_PLAY:
                    if (BaseUtils.isEmptyStr(speechSynthesizer.audioFile)) {
                        return;
                    }
                    speechSynthesizer.player.play();
                    if (speechSynthesizer.synthesizerListener != null) {
                        speechSynthesizer.synthesizerListener.onSpeakResumed();
                    }
                    break;
                case PAUSE_PLAY:
                    // Pausing is skipped when no file is set or the activity has been destroyed.
                    if (BaseUtils.isEmptyStr(speechSynthesizer.audioFile) || BaseUtils.isActivityDestroy(speechSynthesizer.activity)) {
                        return;
                    }
                    speechSynthesizer.player.pause();
                    if (speechSynthesizer.synthesizerListener != null) {
                        speechSynthesizer.synthesizerListener.onSpeakPaused();
                    }
                    break;
                case STOP_PLAY:
                    // Runs even with no file set: isRunning is cleared and the synthesis service
                    // is stopped in every case, while onSpeakEnd and release happen only when a
                    // path was stored.
                    speechSynthesizer.isRunning = false;
                    if (!BaseUtils.isEmptyStr(speechSynthesizer.audioFile)) {
                        if (speechSynthesizer.synthesizerListener != null) {
                            speechSynthesizer.synthesizerListener.onSpeakEnd();
                        }
                        speechSynthesizer.player.release();
                    }
                    //释放资源
                    AISynthesisVoiceService.getInstance().stopSynthesisVoiceService();
                    break;
                default:
                    break;
            }
        }
    }
}
