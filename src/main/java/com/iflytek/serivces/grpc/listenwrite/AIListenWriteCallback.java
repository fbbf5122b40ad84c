package com.iflytek.serivces.grpc.listenwrite;

import com.iflytek.api.callback.exception.AiError;
import com.iflytek.api.speech.RecognizerResult;

/** What one dictation stream reports: its start, each result, a failure and its end. */
public interface AIListenWriteCallback {
    void onStart();

    void onProgress(RecognizerResult result, boolean isFinal);

    void onFail(AiError aiError);

    void onComplete();
}
