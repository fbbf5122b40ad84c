/*
 * Sends text over a gRPC bidirectional translation stream and passes the translated text back
 * through a caller callback, using one process-wide instance. Register calls each push one message
 * onto a stream that is opened lazily. Stop sends an empty, end-flagged message, then a worker
 * thread waits 2 s, completes that stream and clears the session unless a newer stream has
 * replaced it. Every change to the session fields, including that delayed cleanup, happens under
 * the instance lock. The response observer checks that it is still current before it uses the
 * callback field.
 */
package com.iflytek.serivces.grpc.translate;

import renlatia.ItsServiceGrpc;
import renlatia.Translate;

import com.code19.library.NetUtils;
import com.iflytek.api.callback.exception.AiError;
import com.iflytek.config.AIConfig;
import com.iflytek.logging.Logcat;
import com.iflytek.mode.request.Base;
import com.iflytek.serivces.AIService;
import com.iflytek.serivces.base.AiErrorCodeMsg;
import com.iflytek.serivces.base.BaseService;
import com.iflytek.thread.ThreadUtils;
import com.iflytek.utils.BaseUtils;

import io.grpc.stub.StreamObserver;

public class AITranslateService extends BaseService {
    private static AITranslateService instance;
    private ItsServiceGrpc.ItsServiceStub translateService;
    private StreamObserver<Translate.ItsRequestStreaming> translateRequestStream;
    private StreamObserver<Translate.ItsResponseStreaming> translateResponseStream;
    /**
     * True from stop's final send until either the delayed cleanup or a register call with
     * non-empty content resets it.
     */
    private boolean isTranslateEndFlag;
    private AITranslateCallback callback;
    private TranslateInfoRequest translateRequest;

    public static AITranslateService getInstance() {
        if (instance == null) {
            synchronized (AITranslateService.class) {
                if (instance == null) {
                    instance = new AITranslateService();
                }
            }
        }
        return instance;
    }

    /**
     * The end flag comes from the service field, so the same request content gives a normal or
     * closing message depending on that state.
     */
    private Translate.ItsRequestStreaming getTranslateParam(TranslateInfoRequest request) {
        Base base = (createBase(AIService.getInstance().getContext()));
        Translate.Base transferBase = Translate.Base.newBuilder().setUid(base.getUid())
                .setVersion(base.getVersion()).setDf(base.getDf()).setRequestId(base.getRequestId())
                .setAppId(base.getAppId()).setDeviceId(base.getDeviceId()).setAccessToken(base.getAccessToken()).build();
        Translate.ItsRequestStreaming tso = Translate.ItsRequestStreaming.newBuilder()
                .setBase(transferBase)
                .setContent(request.getContent())
                .setType(request.getType())
                .setEndFlag(isTranslateEndFlag)
                .build();


        return tso;
    }

    /**
     * Each accepted call sends one message; empty content is answered locally unless the end flag
     * is set.
     */
    public synchronized void registerTranslateService(final TranslateInfoRequest request, AITranslateCallback callback) {
        if (!NetUtils.isNetworkAvailable(AIService.getInstance().getContext()) && callback != null) {
            callback.onFail(new AiError(AiErrorCodeMsg.CODE_FAIL_NET_MSG, AiErrorCodeMsg.FAIL_NET_MSG));
            return;
        }
        // Empty content is answered locally and never sent. Stop passes empty content with the end
        // flag set, and that message is sent so the server ends the session.
        if (BaseUtils.isEmptyStr(request.getContent()) && callback != null && !isTranslateEndFlag) {
            callback.onProgress("", isTranslateEndFlag);
            return;
        }
        // A register call that arrives after stop but before the cleanup starts a new session
        // here. For example, with stop at 0 s and "hello" registered at 1 s, a new stream opens;
        // the cleanup at 2 s then sees a different stream and leaves the new session alone. The
        // stub is kept and reused.
        if (isTranslateEndFlag && !BaseUtils.isEmptyStr(request.getContent())) {
            isTranslateEndFlag = false;
            translateRequestStream = null;
            translateResponseStream = null;
        }
        this.callback = callback;
        translateRequest = request;
        final Translate.ItsRequestStreaming requestStreaming = getTranslateParam(request);
        if (translateService == null) {
            translateService = ItsServiceGrpc.newStub(getChannel());
        }
        Logcat.i(AIConfig.TAG, BaseUtils.getJson(requestStreaming));
        // Built only on the first call after a reset; while it is the current observer it reads the
        // latest request and callback, so a stopped stream's late events reach no newer session.
        if (translateResponseStream == null) {
            translateResponseStream = new StreamObserver<Translate.ItsResponseStreaming>() {
                @Override
                public void onNext(Translate.ItsResponseStreaming value) {
                    Logcat.i(AIConfig.TAG, BaseUtils.getJson(value));
                    // A superseded observer gets null here and ignores the event.
                    final AITranslateCallback callback = translateResponseStream == this ? AITranslateService.this.callback : null;
                    // This reads the latest stored request, not the one passed when the observer
                    // was built.
                    final TranslateInfoRequest request = translateRequest;
                    if (callback == null) return;
                    if (value == null || value.getData() == null) {
                        callback.onFail(new AiError(AiErrorCodeMsg.CODE_NO_DATA, AiErrorCodeMsg.FAIL_NO_DATA));
                    } else {
                        if (value.getCode().equals("000000")) {
                            // The end flag passed on is the service field, so any reply arriving
                            // between stop and the cleanup is reported as the end.
                            callback.onProgress(BaseUtils.getString(value.getData().getTransData()), isTranslateEndFlag);
                        } else {
                            // Error responses are dropped when the current request's content is
                            // empty.
                            if (BaseUtils.isEmptyStr(request.getContent())) {
                                return;
                            }
                            callback.onFail(new AiError(value.getCode(), value.getDesc()));
                        }
                    }
                }

                @Override
                public void onError(Throwable t) {
                    Logcat.i(AIConfig.TAG, BaseUtils.getJson(t));
                    final AITranslateCallback callback = translateResponseStream == this ? AITranslateService.this.callback : null;
                    if (callback != null) {
                        callback.onFail(new AiError(AiErrorCodeMsg.CODE_TRANSLATE_ERROR, t.getMessage()));
                    }
                }

                @Override
                public void onCompleted() {
                    final AITranslateCallback callback = translateResponseStream == this ? AITranslateService.this.callback : null;
                    if (callback != null) {
                        callback.onComplete();
                    }
                    Logcat.i("onCompleted");
                }
            };
        }
        // A new stream gets the observer set just above; onStart fires only when a stream is
        // opened.
        if (translateRequestStream == null) {
            translateRequestStream = translateService.streamingRecognize(translateResponseStream);
            if (callback != null) {
                callback.onStart();
            }
        }
        translateRequestStream.onNext(requestStreaming);
    }

    /**
     * The closing message is sent only while a stream is open; the cleanup is scheduled in every
     * case, with a null captured stream when none was open.
     */
    public synchronized void stopTranslateService(final boolean isShutDownChannel) {
        if (translateRequest != null && callback != null && translateRequestStream != null) {
            // The stored request object, which may be the caller's, is emptied; with the end flag
            // set, register sends it instead of answering locally.
            translateRequest.setContent("");
            isTranslateEndFlag = true;
            registerTranslateService(translateRequest, callback);
        }
        // The stream is captured now so the delayed task can tell whether a newer stream replaced
        // it.
        final StreamObserver<Translate.ItsRequestStreaming> stoppedStream = translateRequestStream;
        ThreadUtils.getInstance().getSingleThreadRun(new ThreadUtils.DealWithRunnable() {
            @Override
            public void dealWithCallBack() {
                try {
                    // After 2 s the stopped stream is completed and, unless a new one was opened,
                    // the references are dropped, so the next register opens a new stream.
                    Thread.sleep(2000);
                    synchronized (AITranslateService.this) {
                        if (stoppedStream != null) {
                            stoppedStream.onCompleted();
                        }
                        // The cleanup runs only if no register call opened a new stream during the
                        // wait.
                        if (translateRequestStream == stoppedStream) {
                            translateRequestStream = null;
                            translateResponseStream = null;
                            translateService = null;
                            isTranslateEndFlag = false;
                            callback = null;
                            if (isShutDownChannel) {
                                channelShutDown();
                            }
                        }
                    }

                } catch (Exception | Error e) {
                    // This reads the callback field when the failure happens, which the cleanup
                    // may already have set to null.
                    if (callback != null) {
                        callback.onFail(new AiError(AiErrorCodeMsg.CODE_TRANSLATE_ERROR, e.getMessage()));
                    }
                }
            }
        });
    }
}
