package com.iflytek.api.speech;

import com.iflytek.api.callback.exception.AiError;

import java.util.Map;

/**
 * SpeechRecognizer passes each raw recorded chunk with its volume, and each dictation result with
 * whether it is the last one.
 */
public interface RecognizerListener {

    void onBeginOfSpeech();

    void onEndOfSpeech(Map<String, String> audioMap);

    void onVolumeChanged(int volumeValue, byte[] data);

    void onResult(RecognizerResult result, boolean isFinal);

    void onError(AiError error);
}
