/*
 * Static entry points for handwriting recognition, OCR recognition and answer checking. Each call
 * asks a shared factory for a worker built from the request and starts it with a value read from
 * that request. It then applies BaseSchedulerTransformer and subscribes a BaseSubscriber. That
 * subscriber forwards results to iSuccess, maps failures to a message for iError and registers its
 * Disposable in the given CompositeDisposable.
 */
package com.iflytek.icola.lib_common.handwrite.aiability.request;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.icola.lib_common.handwrite.aiability.check.CheckRequest;
import com.iflytek.icola.lib_common.handwrite.aiability.check.CheckResponse;
import com.iflytek.icola.lib_common.handwrite.aiability.check.factory.CheckSDKFactory;
import com.iflytek.icola.lib_common.handwrite.aiability.check.factory.ICheckFactory;
import com.iflytek.icola.lib_common.handwrite.aiability.recognition.factory.HandWriteRecognitionSDKFactory;
import com.iflytek.icola.lib_common.handwrite.aiability.recognition.factory.IRecognitionFactory;
import com.iflytek.icola.lib_common.handwrite.aiability.recognition.factory.OcrRecognitionSDKFactory;
import com.iflytek.icola.lib_common.handwrite.aiability.recognition.ocrsdk.model.OcrRequest;
import com.iflytek.icola.lib_common.handwrite.aiability.recognition.recognitionsdk.model.HandWriteRequest;

import io.reactivex.disposables.CompositeDisposable;

public class AIAbilityHelper {

    /**
     * The three factories are created once, when the class loads, and reused by every call.
     */
    private static IRecognitionFactory sHandWriteRecognitionFactory = new HandWriteRecognitionSDKFactory();
    private static IRecognitionFactory sOcrRecognitionFactory = new OcrRecognitionSDKFactory();
    private static ICheckFactory sCheckFactory = new CheckSDKFactory();

    /**
     * 手写识别请求
     */
    public static void handWriteRecognize(Context context,
                                          @NonNull HandWriteRequest handWriteRequest, @NonNull ISuccess<RecognitionResult> iSuccess,
                                          @Nullable IError iError, CompositeDisposable compositeDisposable) {
        // compositeDisposable must not be null, because BaseSubscriber.onSubscribe adds to it
        // without a check. Disposing or clearing that composite cancels this request if it has not
        // finished yet.
        sHandWriteRecognitionFactory.getRecognize(handWriteRequest)
                .recognize(handWriteRequest.getType())
                .compose(new BaseSchedulerTransformer<>())
                .subscribe(new BaseSubscriber(context, iSuccess, iError, compositeDisposable));
    }

    /**
     * ocr识别
     */
    public static void ocrRecognize(Context context,
                                    @NonNull OcrRequest ocrRequest, @NonNull ISuccess<RecognitionResult> iSuccess,
                                    @Nullable IError iError, CompositeDisposable compositeDisposable) {
        // Same pipeline as handWriteRecognize, but it goes through the OCR factory and passes
        // ocrRequest.getType() to recognize.
        sOcrRecognitionFactory.getRecognize(ocrRequest)
                .recognize(ocrRequest.getType())
                .compose(new BaseSchedulerTransformer<>())
                .subscribe(new BaseSubscriber(context, iSuccess, iError, compositeDisposable));
    }

    /**
     * ocr批改
     */
    public static void checkAnswer(Context context, @NonNull CheckRequest checkRequest,
                                   @NonNull ISuccess<CheckResponse> iSuccess, @Nullable IError iError,
                                   CompositeDisposable compositeDisposable) {
        // Passes getTopicType() instead of a type and delivers CheckResponse. BaseSubscriber is
        // used as a raw type in all three methods, so the compiler does not check that the
        // ISuccess type matches what the stream emits.
        sCheckFactory.getCheck(checkRequest)
                .check(checkRequest.getTopicType())
                .compose(new BaseSchedulerTransformer<>())
                .subscribe(new BaseSubscriber(context, iSuccess, iError, compositeDisposable));
    }
}
