package com.iflytek.serivces.grpc.recite;

import com.iflytek.api.callback.exception.AiError;
import com.iflytek.api.recite.ReciteResult;

/** What one recite stream reports: its start, each result, a failure and its end. */
public interface AIReciteCallback {
    void onStart();

    void onProgress(ReciteResult result, boolean isFinal);

    void onFail(AiError aiError);

    void onComplete();
}
