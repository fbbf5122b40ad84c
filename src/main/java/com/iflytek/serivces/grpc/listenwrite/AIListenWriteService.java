/*
 * Streams dictation audio to a gRPC recognition service over one bidirectional stream held by a
 * lazily created singleton. Each registerListenWriteService call turns a RecognizerRequest into a
 * streaming frame and sends it, creating the stub, response observer and request stream only when
 * they are null, so a session's frames share one stream. Responses become RecognizerResult
 * progress calls or AiError failures. stopListenWriteService sends a final end-flagged frame,
 * clears all stream state at once, and after a two-second delay completes the old stream and
 * optionally shuts down the channel.
 */
package com.iflytek.serivces.grpc.listenwrite;

import android.util.ArrayMap;

import selledor.ChineseListenWrite;
import selledor.IatServiceGrpc;

import com.code19.library.NetUtils;
import com.google.protobuf.ByteString;
import com.iflytek.api.base.SpeechConstant;
import com.iflytek.api.callback.exception.AiError;
import com.iflytek.api.speech.RecognizerResult;
import com.iflytek.logging.Logcat;
import com.iflytek.mode.request.Base;
import com.iflytek.serivces.AIService;
import com.iflytek.serivces.base.AiErrorCodeMsg;
import com.iflytek.serivces.base.BaseService;
import com.iflytek.thread.ThreadUtils;
import com.iflytek.utils.BaseUtils;

import io.grpc.stub.StreamObserver;

import java.util.Map;

/**
 * 听写服务
 */

public class AIListenWriteService extends BaseService {
    private static AIListenWriteService instance;
    /**
     * Sent as the endFlag of every frame. It is set true only by stopListenWriteService and reset
     * by that method once the final frame has been sent.
     */
    private boolean isListenWriteEndFlag;//是否是结束
    private StreamObserver<ChineseListenWrite.IatRequestStreaming> listenWriteRequestStream;
    private IatServiceGrpc.IatServiceStub listenWriteService;
    private StreamObserver<ChineseListenWrite.IatResponseStreaming> listenWriteResponseStream;
    private AIListenWriteCallback callback;
    private RecognizerRequest listenWriteRequest;

    /**
     * Creates the instance on the first call, checking again under the class lock so two threads
     * do not both construct it.
     */
    public static AIListenWriteService getInstance() {
        if (instance == null) {
            synchronized (AIListenWriteService.class) {
                if (instance == null) {
                    instance = new AIListenWriteService();
                }
            }
        }
        return instance;
    }

    /**
     * Fills the gRPC Base from createBase on the app context, ensures an "eos" entry, and takes
     * endFlag from the field rather than the request.
     */
    private ChineseListenWrite.IatRequestStreaming getListenWriteParam(RecognizerRequest request) {
        Base base = createBase(AIService.getInstance().getContext());
        ChineseListenWrite.Base baseGrpc = ChineseListenWrite.Base.newBuilder()
                .setUid(base.getUid())
                .setVersion(base.getVersion())
                .setDf(base.getDf())
                .setRequestId(base.getRequestId())
                .setAppId(base.getAppId())
                .setDeviceId(base.getDeviceId())
                .setAccessToken(base.getAccessToken())
                .build();

        //添加超时时间参数
        if (request.getExtParams() == null || !request.getExtParams().containsKey("eos")) {
            // If extParams is null or lacks "eos", the request's map is replaced by a new one
            // holding the caller's keys plus "eos". The caller's request object is
            // changed as well.
            Map<String, String> map = new ArrayMap<>();
            if (request.getExtParams() != null) {
                map.putAll(request.getExtParams());
            }
            map.put("eos", SpeechConstant.Value.TIME_OUT_LIMIT);
            Logcat.i("设定默认超时：" + SpeechConstant.Value.TIME_OUT_LIMIT);
            request.setExtParams(map);
        }

        // extParams cannot be null here, because a null map was replaced above.
        return ChineseListenWrite.IatRequestStreaming.newBuilder()
                .setBase(baseGrpc)
                .setSampleRate(request.getSmapleRate())
                .setAudioContent(request.getAudioContent())
                .setEndFlag(isListenWriteEndFlag)
                .setHotWordId(request.getHotWordId())
                .setFormat(request.getAudioFormat())
                .setLanguage(request.getLanguage())
                .setIsDwa(request.isDwa())
                .putAllExtParams(request.getExtParams())
                .build();
    }


    /**
     * Synchronized so frames from concurrent callers enter the stream one at a time. With no
     * network and a non-null callback it reports failure and sends nothing; with a null callback
     * the network check is skipped.
     */
    public synchronized void registerListenWriteService(final RecognizerRequest request,
                                                        final AIListenWriteCallback callback) {
        //判定是否有网络
        if (!NetUtils.isNetworkAvailable(AIService.getInstance().getContext()) && callback != null) {
            callback.onFail(new AiError(AiErrorCodeMsg.CODE_FAIL_NET_MSG, AiErrorCodeMsg.FAIL_NET_MSG));
            return;
        }
        // Kept so stopListenWriteService can resend the last request as the end frame to the same
        // callback.
        this.callback = callback;
        listenWriteRequest = request;

        //获取listen write request
        ChineseListenWrite.IatRequestStreaming listenWriteRequest = getListenWriteParam(request);
        if (listenWriteService == null) {
            listenWriteService = IatServiceGrpc.newStub(getChannel());
        }
        if (listenWriteResponseStream == null) {
            // Built only on a session's first call and captures that call's callback and request,
            // so responses go to them even when later calls pass others.
            listenWriteResponseStream = new StreamObserver<ChineseListenWrite.IatResponseStreaming>() {
                @Override
                public void onNext(ChineseListenWrite.IatResponseStreaming iatResponseStreaming) {
                    if (callback == null) {
                        return;
                    }
                    if (iatResponseStreaming == null || iatResponseStreaming.getData() == null) {
                        callback.onFail(new AiError(AiErrorCodeMsg.CODE_NO_DATA, AiErrorCodeMsg.FAIL_NO_DATA));
                        return;
                    }
                    // Only the code "000000" produces a progress result; any other code is a
                    // failure unless excused below.
                    if (iatResponseStreaming.getCode().equals("000000")) {
                        //结果为空时不回调
                        if (iatResponseStreaming.getData().getContent() == null) {
                            return;
                        }
                        RecognizerResult result = new RecognizerResult();
                        result.setData(BaseUtils.getString(iatResponseStreaming.getData().getContent()));
                        callback.onProgress(result, iatResponseStreaming.getData().getEndFlag());
                    } else {
                        //音频为空的结束帧不回调错误
                        if (BaseUtils.isEquals(request.getAudioContent().toStringUtf8(), "")
                                && iatResponseStreaming.getData().getEndFlag()) {
                            return;
                        }
                        callback.onFail(new AiError(iatResponseStreaming.getCode(), iatResponseStreaming.getDesc()));
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    if (callback != null) {
                        callback.onFail(new AiError(AiErrorCodeMsg.CODE_RECOGNIZER_ERROR, throwable.getMessage()));
                    }
                }

                @Override
                public void onCompleted() {
                    if (callback != null) {
                        callback.onComplete();
                    }
                    Logcat.i("onCompleted");
                }
            };
        }
        if (listenWriteRequestStream == null) {
            // A new request stream marks a new session, so onStart fires once per session, not
            // once per frame.
            listenWriteRequestStream = listenWriteService.streamingRecognize(listenWriteResponseStream);
            if (callback != null) {
                callback.onStart();
            }
        }
        listenWriteRequestStream.onNext(listenWriteRequest);
    }

    /**
     * @param isShutDownChannel 是否手动断开通道
     */
    public void stopListenWriteService(final boolean isShutDownChannel) {
        // The stream and callback are captured before the fields are cleared, so the delayed task
        // closes and reports to the stopped session.
        final StreamObserver<ChineseListenWrite.IatRequestStreaming> endedRequestStream;
        final AIListenWriteCallback endedCallback;
        synchronized (this) {
            // With an active session, sends one last frame whose audio is DEFAULT_END_VOICE_DATA
            // and whose endFlag is true, through the normal register path; the monitor is
            // re-entered because Java locks are re-entrant.
            if (listenWriteRequest != null && callback != null) {
                listenWriteRequest.setAudioContent(ByteString.copyFrom(DEFAULT_END_VOICE_DATA));
                isListenWriteEndFlag = true;
                registerListenWriteService(listenWriteRequest, callback);
            }
            endedRequestStream = listenWriteRequestStream;
            endedCallback = callback;
            // Clearing everything makes the next register call build a new stub, observer and
            // stream.
            listenWriteRequestStream = null;
            listenWriteService = null;
            listenWriteResponseStream = null;
            //设定恢复初始状态
            isListenWriteEndFlag = false;
            callback = null;
        }

        //延时2秒后结束服务
        ThreadUtils.getInstance().getSingleThreadRun(new ThreadUtils.DealWithRunnable() {
            @Override
            public void dealWithCallBack() {
                // Waits 2000 ms on the single worker thread before closing the ended stream. State
                // was already cleared above, so the next register call builds a new stub, observer
                // and stream.
                try {
                    //延时后关闭请求端
                    Thread.sleep(2 * 1000);
                    if (endedRequestStream != null) {
                        endedRequestStream.onCompleted();
                    }
                    if (isShutDownChannel) {
                        // Runs only after the old stream is completed and only when the caller
                        // asked for it.
                        channelShutDown();
                    }
                } catch (Exception | Error e) {
                    // Cleanup errors are reported to the callback of the stopped session, if any.
                    if (endedCallback != null) {
                        endedCallback.onFail(new AiError(AiErrorCodeMsg.CODE_RECOGNIZER_ERROR, e.getMessage()));
                    }
                }
            }
        });

    }

}
