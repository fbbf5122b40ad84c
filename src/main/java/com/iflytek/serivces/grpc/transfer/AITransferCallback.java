package com.iflytek.serivces.grpc.transfer;

import com.iflytek.api.callback.exception.AiError;
import com.iflytek.api.transfer.TransferResult;

/** What one transcription stream reports: its start, each result, a failure and its end. */
public interface AITransferCallback {
    void onStart();

    void onProgress(TransferResult result, String type, boolean isFinal);

    void onFail(AiError aiError);

    void onComplete();
}
