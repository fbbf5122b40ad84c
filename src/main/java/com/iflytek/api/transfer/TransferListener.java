/*
 * Callbacks for one transfer session: speech start and end, volume with raw data, results and
 * errors.
 */
package com.iflytek.api.transfer;

import com.iflytek.api.callback.exception.AiError;

import java.util.Map;

public interface TransferListener {

    void onBeginOfSpeech();

    void onEndOfSpeech(Map<String, String> audioMap);

    void onVolumeChanged(int volumeValue, byte[] data);

    void onResult(TransferResult transferResult, String id, boolean isFinal);

    void onError(AiError error);
}
