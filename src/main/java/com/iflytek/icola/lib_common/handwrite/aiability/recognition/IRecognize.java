/*
 * One recognition implementation, started with a string argument, that emits a RecognitionResult
 * through an Observable.
 */
package com.iflytek.icola.lib_common.handwrite.aiability.recognition;

import com.iflytek.icola.lib_common.handwrite.aiability.request.RecognitionResult;

import io.reactivex.Observable;

/**
 * 识别实现
 */
public interface IRecognize {
    Observable<RecognitionResult> recognize(String sim);
}
