/*
 * Streams audio to a gRPC bidirectional recognition service through one process-wide instance and
 * reports results to a caller callback. Each register call turns the shared request fields into
 * one message and pushes it onto a stream that is opened on the first call of a session. Results
 * come back through a response observer built on that first call. Stop sends a final end-flagged
 * message, clears the session fields under the instance lock, then on a worker thread waits 2 s
 * before completing the old request stream and optionally shutting down the channel.
 */
package com.iflytek.serivces.grpc.transfer;

import dortavik.IstServiceGrpc;
import dortavik.Transfer;

import com.code19.library.NetUtils;
import com.google.protobuf.ByteString;
import com.iflytek.api.callback.exception.AiError;
import com.iflytek.api.transfer.TransferResult;
import com.iflytek.logging.Logcat;
import com.iflytek.mode.request.Base;
import com.iflytek.serivces.AIService;
import com.iflytek.serivces.base.AiErrorCodeMsg;
import com.iflytek.serivces.base.BaseService;
import com.iflytek.thread.ThreadUtils;
import com.iflytek.utils.BaseUtils;

import io.grpc.stub.StreamObserver;

public class AITransferService extends BaseService {
    private static AITransferService instance;
    /**
     * Copied into every built message; it is set to true only for the final send made inside stop
     * and reset to false right after.
     */
    private boolean isTransferEndFlag;
    private IstServiceGrpc.IstServiceStub transferService;
    private StreamObserver<Transfer.IstRequestStreaming> transferRequestStream;
    private StreamObserver<Transfer.IstResponseStreaming> transferResponseStream;
    private AITransferCallback callback;
    private TransferRequest transferRequest;

    /**
     * Creates the single instance on the first call; every later call returns that same object.
     */
    public static AITransferService getInstance() {
        if (instance == null) {
            synchronized (AITransferService.class) {
                if (instance == null) {
                    instance = new AITransferService();
                }
            }
        }
        return instance;
    }

    /**
     * Builds one streaming message from a header made by createBase with the app context, plus the
     * request's audio and settings. The end flag comes from the service field, not from the
     * request, which is why stop sets the field before re-registering.
     */
    private Transfer.IstRequestStreaming getTransferParam(TransferRequest request) {
        Base base = (createBase(AIService.getInstance().getContext()));
        Transfer.Base transferBase = Transfer.Base.newBuilder().setUid(base.getUid())
                .setVersion(base.getVersion()).setDf(base.getDf()).setRequestId(base.getRequestId())
                .setAppId(base.getAppId()).setDeviceId(base.getDeviceId()).setAccessToken(base.getAccessToken()).build();
        Transfer.IstRequestStreaming ese = Transfer.IstRequestStreaming.newBuilder()
                .setBase(transferBase)
                .setSampleRate(request.getSmapleRate())
                .setAudioContent(request.getAudioContent())
                .setEndFlag(isTransferEndFlag)
                .setHotWordId(request.getHotWordId())
                .setFormat(request.getAudioFormat())
                .setLanguage(request.getLanguage())
                .setTransLanguage(request.getTransLanguage())
                .putAllExtParams(request.getExtParams())
                .build();

        return ese;
    }

    /**
     * Each call sends exactly one message, so the caller feeds audio chunk by chunk with repeated
     * calls. The callback and request are stored so stop can send the closing message with them.
     */
    public synchronized void registerTransferService(TransferRequest request, AITransferCallback callback) {
        // The early return happens only when there is a callback to tell; with a null callback and
        // no network the call goes on.
        if (!NetUtils.isNetworkAvailable(AIService.getInstance().getContext()) && callback != null) {
            callback.onFail(new AiError(AiErrorCodeMsg.CODE_FAIL_NET_MSG, AiErrorCodeMsg.FAIL_NET_MSG));
            return;
        }
        this.callback = callback;
        transferRequest = request;
        final Transfer.IstRequestStreaming requestStreaming = getTransferParam(request);
        if (transferService == null) {
            transferService = IstServiceGrpc.newStub(getChannel());
        }
        // The observer is built once per session and captures the callback and request parameters
        // of the call that built it, not the fields. Later register calls in the same session do
        // not change where results go, and clearing the field in stop does not silence it.
        if (transferResponseStream == null) {
            transferResponseStream = new StreamObserver<Transfer.IstResponseStreaming>() {
                @Override
                public void onNext(Transfer.IstResponseStreaming value) {
                    Logcat.i("zsh", BaseUtils.getJson(value));
                    if (callback == null) return;
                    if (value == null || value.getData() == null) {
                        callback.onFail(new AiError(AiErrorCodeMsg.CODE_NO_DATA, AiErrorCodeMsg.FAIL_NO_DATA));
                    } else {
                        // Only the code "000000" leads to onProgress; any other code goes to
                        // onFail unless the check below drops it.
                        if (value.getCode().equals("000000")) {
                            if (value.getData().getContent() == null) return;
                            TransferResult result = new TransferResult();
                            result.setContent(BaseUtils.getString(value.getData().getContent()));
                            callback.onProgress(result, value.getData().getType(), value.getData().getEndFlag());
                        } else {
                            // An error response is dropped when the captured request's audio
                            // decodes to an empty UTF-8 string and the response carries the end
                            // flag.
                            if (BaseUtils.isEquals(request.getAudioContent().toStringUtf8(),"") && value.getData().getEndFlag()){
                                return;
                            }
                            callback.onFail(new AiError(value.getCode(), value.getDesc()));
                        }
                    }
                }

                @Override
                public void onError(Throwable t) {
                    Logcat.i("zsh", BaseUtils.getJson(t));
                    if (callback != null) {
                        callback.onFail(new AiError(AiErrorCodeMsg.CODE_TRANSFER_ERROR, t.getMessage()));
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
        // The stream is opened once per session, so onStart fires once per session and not per
        // chunk.
        if (transferRequestStream == null) {
            transferRequestStream = transferService.streamingRecognize(transferResponseStream);
            if (callback != null){
                callback.onStart();
            }
        }
        transferRequestStream.onNext(requestStreaming);
    }

    /**
     * The lock covers only the final send and the clearing of fields; the delay and completion run
     * outside it so callers are not blocked for 2 s.
     */
    public void stopTransferService(final boolean isShutDownChannel) {
        final StreamObserver<Transfer.IstRequestStreaming> endingStream;
        final AITransferCallback endingCallback;
        synchronized (this) {
            if (transferRequest != null && callback != null) {
                // The final message reuses the stored request object, so the caller's request is
                // changed to carry DEFAULT_END_VOICE_DATA. The re-entrant lock lets register run
                // here on the same thread.
                transferRequest.setAudioContent(ByteString.copyFrom(DEFAULT_END_VOICE_DATA));
                isTransferEndFlag = true;
                registerTransferService(transferRequest, callback);
            }
            // The old stream and callback are kept in locals, and then every session field is
            // cleared so the next register builds a new stub, observer and stream.
            endingStream = transferRequestStream;
            endingCallback = callback;
            transferRequestStream = null;
            transferService = null;
            transferResponseStream = null;
            isTransferEndFlag = false;
            callback = null;
        }

        ThreadUtils.getInstance().getSingleThreadRun(new ThreadUtils.DealWithRunnable() {
            @Override
            public void dealWithCallBack() {
                try {
                    // The 2 s wait gives the server time to answer the end message before the
                    // request side is completed; results arriving meanwhile still reach the old
                    // callback through the observer.
                    Thread.sleep(2000);
                    if (endingStream != null) {
                        endingStream.onCompleted();
                    }
                    if (isShutDownChannel) {
                        channelShutDown();
                    }
                } catch (Exception | Error e) {
                    // On failure the callback of the stopped session is told.
                    if (endingCallback != null) {
                        endingCallback.onFail(new AiError(AiErrorCodeMsg.CODE_TRANSFER_ERROR, e.getMessage()));
                    }
                }
            }
        });

    }
}
