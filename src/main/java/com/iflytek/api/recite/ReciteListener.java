package com.iflytek.api.recite;

import com.iflytek.api.callback.exception.AiError;

import java.util.Map;

/**
 * SpeechRecite passes each raw recorded chunk with its volume, and each recite result with
 * whether it is the last one.
 */
public interface ReciteListener {

    void onBeginOfSpeech();

    void onEndOfSpeech(Map<String, String> audioMap);

    void onVolumeChanged(int volumeValue, byte[] data);

    void onResult(ReciteResult reciteResult, boolean isLast);

    void onError(AiError error);
}
