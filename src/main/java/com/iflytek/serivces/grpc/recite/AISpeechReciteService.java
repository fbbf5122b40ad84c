/*
 * Streams recitation audio to a remote recognition service over one gRPC bidirectional stream,
 * held by a lazily built singleton. Each registerReciteService call builds a request from device
 * credentials and the caller's ReciteRequest, opens the request stream on first use with a shared
 * response observer, and pushes the message. Responses reach the AIReciteCallback as progress,
 * failure or completion. The response observer, the weakly held request stream, the stub and the
 * callback are shared state, and isAbandonStream treats the session as dropped once any of the
 * first three is cleared. A session ends through stopReciteServiceDelay, which sends a final
 * end-flagged chunk and clears state two seconds later, or through stopReciteServiceNow, which
 * cancels at once.
 */
package com.iflytek.serivces.grpc.recite;

import api_recite.Recipt;
import api_recite.ReciteServiceGrpc;

import com.code19.library.NetUtils;
import com.google.protobuf.ByteString;
import com.iflytek.api.callback.exception.AiError;
import com.iflytek.api.recite.ReciteResult;
import com.iflytek.config.AIConfig;
import com.iflytek.logging.Logcat;
import com.iflytek.mode.request.Base;
import com.iflytek.serivces.AIService;
import com.iflytek.serivces.base.AiErrorCodeMsg;
import com.iflytek.serivces.base.BaseService;
import com.iflytek.serivces.grpc.listenwrite.AIListenWriteService;
import com.iflytek.thread.ThreadUtils;
import com.iflytek.utils.BaseUtils;

import io.grpc.Status;
import io.grpc.stub.StreamObserver;

import java.lang.ref.WeakReference;

public class AISpeechReciteService extends BaseService {
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static AISpeechReciteService instance;
    private StreamObserver<Recipt.ReciteResponseStreaming> grpcResponseStream;
    /**
     * Held only weakly; when the field is null or its referent is gone, the next register call
     * opens a new stream, and meanwhile the session counts as abandoned.
     */
    private WeakReference<StreamObserver<Recipt.ReciteRequestStreaming>> grpcRequestStream;
    private ReciteServiceGrpc.ReciteServiceStub grpcService;
    private AIReciteCallback reciteCallback;
    /**
     * Set only by stopReciteServiceDelay, so the message it sends carries endFlag true; it is
     * reset on stream error, on completion and when a release runs.
     */
    private boolean isReciteEndFlag = false;
    /**
     * The request from the last register call; the delayed stop reuses it to send the end chunk
     * with the same parameters.
     */
    private ReciteRequest customizeReciteRequest;

    /**
     * Double-checked lazy initialisation, locking on the AIListenWriteService class object.
     */
    public static AISpeechReciteService getInstance() {
        if (instance == null) {
            synchronized (AIListenWriteService.class) {
                if (instance == null) {
                    instance = new AISpeechReciteService();
                }
            }
        }
        return instance;
    }

    /**
     * Merges the per-device Base fields with the caller's audio and settings into one streaming
     * message; endFlag comes from the shared isReciteEndFlag, so a message built during the
     * delayed stop is marked final.
     */
    private Recipt.ReciteRequestStreaming getReciteParam(ReciteRequest reciteRequest) {

        Base base = createBase(AIService.getInstance().getContext());

        Recipt.Base base1 = Recipt.Base.newBuilder().setUid(base.getUid())
                .setVersion(base.getVersion())
                .setDf(base.getDf())
                .setRequestId(base.getRequestId())
                .setAppId(base.getAppId())
                .setDeviceId(base.getDeviceId())
                .setAccessToken(base.getAccessToken())
                .build();

        return Recipt.ReciteRequestStreaming.newBuilder()
                .clearEndFlag()
                .setBase(base1)
                .setSampleRate(reciteRequest.getSmapleRate())
                .setAudioContent(reciteRequest.getAudioContent())
                .setHotWordId(reciteRequest.getHotWordId())
                .setFormat(reciteRequest.getAudioFormat())
                .setLanguage(reciteRequest.getLanguage())
                .setText(reciteRequest.getText())
                .putAllEngineParam(reciteRequest.getEngineParam())
                .setEndFlag(isReciteEndFlag)
                .build();
    }


    /**
     * 注册服务
     *
     * 每次调用会向当前的请求流发送一段音频
     *
     * @param isRetry 是否已经重连过一次
     * @param customizeReciteRequest {@link ReciteRequest} 录音参数
     * @param reciteCallback {@link AIReciteCallback} 背诵回调
     */
    public synchronized void registerReciteService(final boolean isRetry,
                                                  final ReciteRequest customizeReciteRequest,
                                                  final AIReciteCallback reciteCallback) {

        //判断网络是否可用
        if (!NetUtils.isNetworkAvailable(AIService.getInstance().getContext()) && reciteCallback != null) {
            // With no network and a callback set, the call fails fast and leaves all state
            // unchanged; with no callback it goes on regardless.
            reciteCallback.onFail(new AiError(
                    AiErrorCodeMsg.CODE_FAIL_NET_MSG,
                    AiErrorCodeMsg.FAIL_NET_MSG));
            return;
        }

        this.reciteCallback = reciteCallback;
        this.customizeReciteRequest = customizeReciteRequest;

        // A retry rebuilds the stub on the current getChannel() result; otherwise one stub is
        // reused for every chunk of the session.
        if (grpcService == null || isRetry) {
            grpcService = ReciteServiceGrpc.newStub(getChannel());
        }

        Recipt.ReciteRequestStreaming requestParam = getReciteParam(customizeReciteRequest);

        Logcat.i("zsh1234", "endFlag:" + isReciteEndFlag);

        // The response observer is created once per session and serves all later calls, so the
        // isRetry it captures is the value from the call that created it, not from later calls.
        if (grpcResponseStream == null) {
            grpcResponseStream = new StreamObserver<Recipt.ReciteResponseStreaming>() {
                boolean isServiceEnd = false;

                @Override
                public synchronized void onNext(Recipt.ReciteResponseStreaming response) {

                    // When a callback is set, a missing response or payload is reported as no-data
                    // and not processed further.
                    if ((response == null || response.getData() == null)
                            && AISpeechReciteService.this.reciteCallback != null) {
                        AISpeechReciteService.this.reciteCallback.onFail(new AiError(
                                AiErrorCodeMsg.CODE_NO_DATA,
                                AiErrorCodeMsg.FAIL_NO_DATA));
                        return;
                    }

                    //响应消息
                    if (response.getCode().equals("000000")) {
                        //数据转发成功处理
                        reciveRpcDataSuccess(response, isServiceEnd, isRetry);
                    } else {
                        //数据失败处理
                        if (AISpeechReciteService.this.reciteCallback != null && !isAbandonStream()) {
                            // Non-success codes reach the callback only while the stream is still
                            // live, so error responses that arrive after a stop are dropped.
                            AISpeechReciteService.this.reciteCallback.onFail(
                                    new AiError(response.getCode(), response.getDesc()));
                        }
                    }

                }

                @Override
                public synchronized void onError(Throwable throwable) {
                    // Clears the end flag so messages of a later session are not marked final.
                    isReciteEndFlag = false;
                    if (AISpeechReciteService.this.reciteCallback != null && !isAbandonStream()) {
                        AISpeechReciteService.this.reciteCallback.onFail(new AiError(
                                AiErrorCodeMsg.CODE_RECITE_ERROR,
                                throwable.getMessage()));
                    }
                }

                @Override
                public synchronized void onCompleted() {
                    isReciteEndFlag = false;
                    //rpc连接完成
                    try {
                        // Closes the client half once the server completes; exceptions from a
                        // stream that is already closed are swallowed.
                        if (!isAbandonStream()) {
                            grpcRequestStream.get().onCompleted();
                        }
                    } catch (Exception e) {
                    }
                    // onComplete fires only if the session was not stopped in the meantime.
                    if (AISpeechReciteService.this.reciteCallback != null && !isAbandonStream()) {
                        AISpeechReciteService.this.reciteCallback.onComplete();
                    }
                }
            };
        }

        // Opens a new bidirectional call only when no live request stream exists, and signals
        // onStart once for each stream it opens.
        if (grpcService != null && grpcResponseStream != null
                && (grpcRequestStream == null || grpcRequestStream.get() == null)) {
            grpcRequestStream = new WeakReference<>(grpcService.streamingRecognize(grpcResponseStream));

            if (this.reciteCallback != null) {
                this.reciteCallback.onStart();
            }
        }

        // A send failure goes to the callback unless the session was already abandoned.
        try {
            if (grpcRequestStream != null && grpcRequestStream.get() != null) {
                grpcRequestStream.get().onNext(requestParam);
            }
        } catch (Exception e) {
            if (this.reciteCallback != null && !isAbandonStream()) {
                this.reciteCallback.onFail(new AiError(
                        AiErrorCodeMsg.CODE_RECITE_ERROR,
                        e.getMessage()));
            }
        }
    }

    //rpc连接数据成功处理
    private void reciveRpcDataSuccess(Recipt.ReciteResponseStreaming response, boolean isServiceEnd, boolean isRetry) {
        if (isServiceEnd) {
            return;
        }

        Recipt.Data data = response.getData();

        //封装数据
        ReciteResult reciteResult = new ReciteResult();
        reciteResult.setTraceId(response.getTraceId());
        reciteResult.setVadScore(data.getVadScore());
        reciteResult.setIseResult(data.getIseResult());
        reciteResult.setIstResult(data.getIstResult());
        reciteResult.setType(data.getType());
        // Match fields are read in a guarded block; any exception or Error here is logged and the
        // result is still delivered without them.
        try {
            reciteResult.setMatchResult(data.getMatchResult());
            reciteResult.setMatchWordResult(data.getMatchWordResultList());
        } catch (Exception | Error e) {
            Logcat.i(AIConfig.TAG, e.getMessage());
        }

        // Non-final results go out as progress, except results of type word once isRetry is true;
        // a final result goes out, marked final, only when its type is ise. Example: endFlag
        // false, isRetry true, type word delivers nothing; endFlag true, type ise calls
        // onProgress(result, true).
        if ((!data.getEndFlag() && (!isRetry || !reciteResult.getType().equals("word")))
                && reciteCallback != null && !isAbandonStream()) {
            reciteCallback.onProgress(reciteResult, false);
        } else if (BaseUtils.isEquals(reciteResult.getType(), "ise")
                && data.getEndFlag() && reciteCallback != null
                && !isAbandonStream()) {
            reciteCallback.onProgress(reciteResult, true);
        }

        //此数据结束
        if (data.getEndFlag()) {
        }
    }

    //当前的流是否被放弃掉
    private boolean isAbandonStream() {
        // Clearing any one of these fields marks the session abandoned, which silences each
        // callback that checks this method.
        return grpcRequestStream == null || grpcRequestStream.get() == null
                || grpcService == null || grpcResponseStream == null;
    }

    /**
     * 延迟结束背诵服务
     *
     * 本方法会向远端发送结束标志，并在2秒后释放连接
     *
     * @param isShutDownChannel 是否停止通道连接
     */
    public void stopReciteServiceDelay(final boolean isShutDownChannel) {
        // Ignores repeated stops while a delayed release is still pending.
        if (isReciteEndFlag) {
            return;
        }
        // The flag is set before re-registering so getReciteParam marks this chunk endFlag; its
        // audio is replaced by DEFAULT_END_VOICE_DATA from the base class, which overwrites the
        // audio in the caller's request object.
        if (customizeReciteRequest != null && reciteCallback != null
                && grpcRequestStream != null) {
            isReciteEndFlag = true;
            customizeReciteRequest.setAudioContent(ByteString.copyFrom(DEFAULT_END_VOICE_DATA));
            registerReciteService(false, customizeReciteRequest, reciteCallback);
        }

        // Snapshot of the stream being stopped; the background release compares against it, so a
        // newer session opened during the wait is left intact.
        final WeakReference<StreamObserver<Recipt.ReciteRequestStreaming>> releasingStream = grpcRequestStream;
        ThreadUtils.getInstance().getSingleThreadRun(new ThreadUtils.DealWithRunnable() {
            @Override
            public void dealWithCallBack() {
                try {
                    // Runs on the single-thread runner, so responses to the final chunk can still
                    // reach the callback before state is cleared.
                    Thread.sleep(2000);
                    synchronized (AISpeechReciteService.this) {
                        if (grpcRequestStream == releasingStream) {
                            grpcRequestStream = null;
                            grpcService = null;
                            grpcResponseStream = null;
                            if (isShutDownChannel) {
                                channelShutDown();
                            }
                            reciteCallback = null;
                        }
                        // The flag is reset only when this release runs, so another stop
                        // cannot begin while this release is pending.
                        isReciteEndFlag = false;
                    }
                } catch (Exception | Error e) {
                    // An interruption or other failure during the wait goes to whichever callback
                    // is current at that moment.
                    if (reciteCallback != null) {
                        reciteCallback.onFail(new AiError(
                                AiErrorCodeMsg.CODE_RECITE_ERROR,
                                e.getMessage()));
                    }
                } finally {
                    Logcat.i("zsh", "release——————>stopReciteServiceDelay");
                }
            }
        });
    }

    /**
     * 立即结束背诵服务
     *
     * 此方法不会通知远端音频传输结束
     *
     * @param isShutDownChannel 是否停止通道连接
     */
    public void stopReciteServiceNow(boolean isShutDownChannel) {
        // Shared state is cleared before the cancel, so isAbandonStream is already true when the
        // cancelled call reports back, and no callback fires for it.
        try {
            StreamObserver<Recipt.ReciteRequestStreaming> openStream =
                    grpcRequestStream == null ? null : grpcRequestStream.get();
            grpcRequestStream = null;
            grpcService = null;
            grpcResponseStream = null;
            if (openStream != null) {
                // Cancels the call with a CANCELLED status instead of completing it, so no end of
                // audio is signalled to the server.
                openStream.onError(Status.CANCELLED.asRuntimeException());
            }
            if (isShutDownChannel) {
                channelShutDown();
            }
            isReciteEndFlag = false;
            reciteCallback = null;
        } catch (Exception | Error e) {
            if (reciteCallback != null) {
                reciteCallback.onFail(new AiError(
                        AiErrorCodeMsg.CODE_RECITE_ERROR,
                        e.getMessage()));
            }
        } finally {
            Logcat.i("zsh", "release——————>stopReciteServiceNow");
        }
    }

}
