/*
 * Chinese speech evaluation over a bidirectional gRPC stream, kept as a lazily created singleton.
 * Two independent pipelines with identical logic, online and "Offline", each keep their own stub,
 * response observer, request stream, last request and end flag, and both draw on the one channel
 * from BaseService. Each register call sends one request frame and opens the stream on its first
 * use. Each stop call sends a closing frame with the end flag set and completes the stream when
 * the psc/topic rules allow. Responses become EvaluatorResult objects or AiError values passed to
 * the callback that was supplied when the stream opened.
 */
package com.iflytek.serivces.grpc.evaluating;

import fenlalor.ChineseEvaluation;
import fenlalor.IseServiceGrpc;

import com.code19.library.NetUtils;
import com.google.protobuf.ByteString;
import com.iflytek.api.callback.exception.AiError;
import com.iflytek.api.evaluating.EvaluatorResult;
import com.iflytek.config.AIConfig;
import com.iflytek.logging.Logcat;
import com.iflytek.mode.request.Base;
import com.iflytek.serivces.AIService;
import com.iflytek.serivces.base.AiErrorCodeMsg;
import com.iflytek.serivces.base.BaseService;
import com.iflytek.utils.BaseUtils;

import io.grpc.stub.StreamObserver;

import org.jetbrains.annotations.NotNull;

/**
 * 中文评测
 */
public class AIEvaluatingService extends BaseService {

    private static AIEvaluatingService instance;

    /**
     * The null check repeats inside the class lock so that two threads racing on the first call
     * build a single instance.
     */
    public static AIEvaluatingService getInstance() {
        if (instance == null) {
            synchronized (AIEvaluatingService.class) {
                if (instance == null) {
                    instance = new AIEvaluatingService();
                }
            }
        }
        return instance;
    }

    //语文评测
    private StreamObserver<ChineseEvaluation.IseResponseStreaming> chineseEvaluationResponseStream;
    /**
     * The stub, the two observers and the last request stay set across register calls and are
     * cleared only when stopEvaluationService completes the stream.
     */
    private StreamObserver<ChineseEvaluation.IseRequestStreaming> chineseEvaluationRequestStream;
    private IseServiceGrpc.IseServiceStub chineseEvaluationService;
    private EvaluationRequest chineseEvaluationRequest;
    /**
     * Read by getEvaluationParam. It is true only while stopEvaluationService sends its closing
     * frame and is reset at the end of that method.
     */
    private boolean isChineseEvaluationEndFlag;

    /**
     * Every frame gets fresh base metadata from createBase, so each frame carries its own request
     * id. The paper is set only when present because protobuf builder setters do not accept null.
     */
    private ChineseEvaluation.IseRequestStreaming getEvaluationParam(EvaluationRequest request) {
        Base base = createBase(AIService.getInstance().getContext());
        ChineseEvaluation.Base evaluationBase = ChineseEvaluation.Base.newBuilder()
                .setUid(base.getUid())
                .setVersion(base.getVersion())
                .setDf(base.getDf())
                .setRequestId(base.getRequestId())
                .setAppId(base.getAppId())
                .setDeviceId(base.getDeviceId())
                .setAccessToken(base.getAccessToken())
                .build();

        if (request.getPaper() == null) {
            return ChineseEvaluation.IseRequestStreaming.newBuilder().setBase(evaluationBase)
                    .setAudioData(request.getAudioData())
                    .setEncrypt(request.isEncrypt())
                    .setEndFlag(isChineseEvaluationEndFlag)
                    .setIsPsc(request.isPsc())
                    .setTopicType(request.getTopicType())
                    .putAllEngineParam(request.getEngineParam()).build();
        } else {
            return ChineseEvaluation.IseRequestStreaming.newBuilder().setBase(evaluationBase)
                    .setAudioData(request.getAudioData())
                    .setEncrypt(request.isEncrypt())
                    .setEndFlag(isChineseEvaluationEndFlag)
                    .setIsPsc(request.isPsc())
                    .setPaper(request.getPaper())
                    .setTopicType(request.getTopicType())
                    .putAllEngineParam(request.getEngineParam()).build();
        }

    }

    /**
     * The network check runs only when a callback is given, so the closing frame sent by
     * stopEvaluationService with a null callback skips it. The request is stored so that stop can
     * resend it as the closing frame.
     */
    public void registerEvaluationService(@NotNull EvaluationRequest evaluationRequest, AIEvaluationCallback callback) {
        if (!NetUtils.isNetworkAvailable(AIService.getInstance().getContext()) && callback != null) {
            callback.onFail(new AiError(AiErrorCodeMsg.CODE_FAIL_NET_MSG, AiErrorCodeMsg.FAIL_NET_MSG));
            return;
        }
        chineseEvaluationRequest = evaluationRequest;
        ChineseEvaluation.IseRequestStreaming param = getEvaluationParam(evaluationRequest);
        if (chineseEvaluationService == null) {
            // The stub is bound to the channel that getChannel returns at this moment and is
            // reused until stop clears it.
            chineseEvaluationService = IseServiceGrpc.newStub(getChannel());
        }
        if (chineseEvaluationResponseStream == null) {
            // The observer captures the callback and request of the call that created it. Later
            // register calls reuse it, so their callbacks receive no responses until the stream is
            // closed and rebuilt.
            chineseEvaluationResponseStream = new StreamObserver<ChineseEvaluation.IseResponseStreaming>() {
                @Override
                public void onNext(ChineseEvaluation.IseResponseStreaming iseResponseStreaming) {
                    Logcat.i(AIConfig.TAG, BaseUtils.getJson(iseResponseStreaming));
                    if (callback == null) {
                        return;
                    }
                    if (evaluationRequest.getAudioData().toByteArray().equals(DEFAULT_END_VOICE_DATA)) {
                        Logcat.i(AIConfig.TAG, "end evaluating no deal with");
                        return;
                    }
                    if (iseResponseStreaming != null && iseResponseStreaming.getData() != null) {
                        // Only the code "000000" counts as success. The XML, the mode and the
                        // topic type become an EvaluatorResult, and the server's end flag tells
                        // the caller whether this is the last result.
                        if (iseResponseStreaming.getCode().equals(SUCCESS_CODE)) {
                            EvaluatorResult result = new EvaluatorResult(BaseUtils.getString(iseResponseStreaming.getData().getXml())
                                    , BaseUtils.getString(iseResponseStreaming.getData().getMode())
                                    , iseResponseStreaming.getData().getTopicType());
                            callback.onProgress(result, iseResponseStreaming.getData().getEndFlag());
                        } else {
                            //声音为空，并且返回了最后一个流，结束帧，不管
                            if (BaseUtils.isEquals(evaluationRequest.getAudioData().toStringUtf8(), "") &&
                                    iseResponseStreaming.getData().getEndFlag()) {
                                return;
                            }
                            // Any other code is passed on with the server's own code and
                            // description.
                            callback.onFail(
                                    new AiError(iseResponseStreaming.getCode(), iseResponseStreaming.getDesc()));
                        }
                    } else {
                        // A missing response or missing data is reported as CODE_NO_DATA.
                        callback.onFail(new AiError(AiErrorCodeMsg.CODE_NO_DATA, AiErrorCodeMsg.FAIL_NO_DATA));
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    if (callback != null) {
                        // Transport-level failures arrive here and are reported as
                        // CODE_EVALUATING_ERROR with the throwable's message.
                        callback.onFail(new AiError(AiErrorCodeMsg.CODE_EVALUATING_ERROR, throwable.getMessage()));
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

        if (chineseEvaluationRequestStream == null) {
            // The stream is opened once per session, so onStart fires only for the frame that
            // opened it.
            chineseEvaluationRequestStream = chineseEvaluationService.streamingRecognize(chineseEvaluationResponseStream);
            if (callback != null) {
                callback.onStart();
            }
        }
        Logcat.i("onStart：" + evaluationRequest.getTopicType());
        // Each call sends exactly one frame on the stream, whether it was just opened or already
        // existed.
        chineseEvaluationRequestStream.onNext(param);
    }

    /**
     * Sends a closing frame through registerEvaluationService with the end flag set. A psc session
     * stays open after topics other than READ_CHAPTER, so later topics continue on the same
     * stream. A non-psc session is always closed.
     */
    public void stopEvaluationService(boolean isShutDown) {
        if (chineseEvaluationRequest != null) {
            // This changes the caller's request object, and the stored request is not cleared, so
            // calling stop again resends the closing frame.
            chineseEvaluationRequest.setAudioData(ByteString.copyFrom(DEFAULT_END_VOICE_DATA));
            isChineseEvaluationEndFlag = true;
            Logcat.i("close current anchor:" + chineseEvaluationRequest.getTopicType() + ",endFlag:" + isChineseEvaluationEndFlag);
            registerEvaluationService(chineseEvaluationRequest, null);
            if (chineseEvaluationRequestStream != null) {
                //专业版，检测到对应的锚点，然后才进行销毁操作
                if (chineseEvaluationRequest.isPsc()) {
                    if (chineseEvaluationRequest.getTopicType() == ChineseEvaluation.TopicType.READ_CHAPTER) {
                        chineseEvaluationRequestStream.onCompleted();
                        Logcat.i("close psc evaluating stream");
                        // Clearing all three fields makes the next register call build a new stub,
                        // observer and stream.
                        chineseEvaluationRequestStream = null;
                        chineseEvaluationResponseStream = null;
                        chineseEvaluationService = null;
                    }
                } else {
                    chineseEvaluationRequestStream.onCompleted();
                    Logcat.i("close common evaluating stream");
                    chineseEvaluationRequestStream = null;
                    chineseEvaluationResponseStream = null;
                    chineseEvaluationService = null;
                }
            }
        }

        if (isShutDown) {
            // The channel is shared by both pipelines of this instance, so shutting it down
            // affects offline sessions too.
            channelShutDown();
        }
        // Resetting the flag keeps later frames from being marked as the end.
        isChineseEvaluationEndFlag = false;
    }

    //----------------------------------《离线语音评测》---------------------------------------------
    //语文评测
    private StreamObserver<ChineseEvaluation.IseResponseStreaming> chineseEvaluationResponseStreamOffline;
    /**
     * These fields mirror the online set, so an offline session and an online session can be open
     * at the same time.
     */
    private StreamObserver<ChineseEvaluation.IseRequestStreaming> chineseEvaluationRequestStreamOffline;
    private IseServiceGrpc.IseServiceStub chineseEvaluationServiceOffline;
    private EvaluationRequest chineseEvaluationRequestOffline;
    private boolean isChineseEvaluationEndFlagOffline;

    /**
     * Identical to getEvaluationParam except that the end flag comes from the offline field.
     */
    private ChineseEvaluation.IseRequestStreaming getEvaluationParamOffline(EvaluationRequest request) {
        Base base = createBase(AIService.getInstance().getContext());
        ChineseEvaluation.Base evaluationBase = ChineseEvaluation.Base.newBuilder()
                .setUid(base.getUid())
                .setVersion(base.getVersion())
                .setDf(base.getDf())
                .setRequestId(base.getRequestId())
                .setAppId(base.getAppId())
                .setDeviceId(base.getDeviceId())
                .setAccessToken(base.getAccessToken())
                .build();
        if (request.getPaper() == null) {
            return ChineseEvaluation.IseRequestStreaming.newBuilder().setBase(evaluationBase)
                    .setAudioData(request.getAudioData())
                    .setEncrypt(request.isEncrypt())
                    .setEndFlag(isChineseEvaluationEndFlagOffline)
                    .setIsPsc(request.isPsc())
                    .setTopicType(request.getTopicType())
                    .putAllEngineParam(request.getEngineParam()).build();
        } else {
            return ChineseEvaluation.IseRequestStreaming.newBuilder().setBase(evaluationBase)
                    .setAudioData(request.getAudioData())
                    .setEncrypt(request.isEncrypt())
                    .setEndFlag(isChineseEvaluationEndFlagOffline)
                    .setIsPsc(request.isPsc())
                    .setPaper(request.getPaper())
                    .setTopicType(request.getTopicType())
                    .putAllEngineParam(request.getEngineParam()).build();
        }
    }

    /**
     * Mirrors registerEvaluationService on the offline fields, but does not log each response.
     */
    public void registerEvaluationServiceOffline(@NotNull EvaluationRequest evaluationRequest, AIEvaluationCallback callback) {
        if (!NetUtils.isNetworkAvailable(AIService.getInstance().getContext()) && callback != null) {
            callback.onFail(new AiError(AiErrorCodeMsg.CODE_FAIL_NET_MSG, AiErrorCodeMsg.FAIL_NET_MSG));
            return;
        }
        chineseEvaluationRequestOffline = evaluationRequest;
        ChineseEvaluation.IseRequestStreaming param = getEvaluationParamOffline(evaluationRequest);
        if (chineseEvaluationServiceOffline == null) {
            chineseEvaluationServiceOffline = IseServiceGrpc.newStub(getChannel());
        }
        if (chineseEvaluationResponseStreamOffline == null) {
            // Like the online observer, this one keeps the callback and request of the call that
            // created it.
            chineseEvaluationResponseStreamOffline = new StreamObserver<ChineseEvaluation.IseResponseStreaming>() {
                @Override
                public void onNext(ChineseEvaluation.IseResponseStreaming iseResponseStreaming) {
                    if (callback == null) {
                        return;
                    }
                    if (evaluationRequest.getAudioData().toByteArray().equals(DEFAULT_END_VOICE_DATA)) {
                        Logcat.i(AIConfig.TAG, "end offline evaluating no deal with");
                        return;
                    }
                    if (iseResponseStreaming != null && iseResponseStreaming.getData() != null) {
                        if (iseResponseStreaming.getCode().equals(SUCCESS_CODE)) {
                            EvaluatorResult result = new EvaluatorResult(BaseUtils.getString(iseResponseStreaming.getData().getXml())
                                    , BaseUtils.getString(iseResponseStreaming.getData().getMode())
                                    , iseResponseStreaming.getData().getTopicType());
                            callback.onProgress(result, iseResponseStreaming.getData().getEndFlag());
                        } else {
                            //声音为空，并且返回了最后一个流，结束帧，不管
                            if (BaseUtils.isEquals(evaluationRequest.getAudioData().toStringUtf8(), "") &&
                                    iseResponseStreaming.getData().getEndFlag()) {
                                return;
                            }
                            callback.onFail(
                                    new AiError(iseResponseStreaming.getCode(), iseResponseStreaming.getDesc()));
                        }
                    } else {
                        callback.onFail(new AiError(AiErrorCodeMsg.CODE_NO_DATA, AiErrorCodeMsg.FAIL_NO_DATA));
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    if (callback != null) {
                        callback.onFail(new AiError(AiErrorCodeMsg.CODE_EVALUATING_ERROR, throwable.getMessage()));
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

        if (chineseEvaluationRequestStreamOffline == null) {
            // onStart fires only when this call opens the offline stream.
            chineseEvaluationRequestStreamOffline = chineseEvaluationServiceOffline.streamingRecognize(chineseEvaluationResponseStreamOffline);
            if (callback != null) {
                callback.onStart();
            }
        }
        Logcat.i("onStart：" + evaluationRequest.getTopicType());
        chineseEvaluationRequestStreamOffline.onNext(param);
    }

    /**
     * Same closing sequence as stopEvaluationService, applied to the offline fields.
     */
    public void stopEvaluationServiceOffline(boolean isShutDown) {
        if (chineseEvaluationRequestOffline != null) {
            chineseEvaluationRequestOffline.setAudioData(ByteString.copyFrom(DEFAULT_END_VOICE_DATA));
            isChineseEvaluationEndFlagOffline = true;
            // With a null callback the network check is skipped, so the closing frame is always
            // sent.
            registerEvaluationServiceOffline(chineseEvaluationRequestOffline, null);
            if (chineseEvaluationRequestStreamOffline != null) {
                //专业版，检测到对应的锚点，然后才进行销毁操作
                if (chineseEvaluationRequestOffline.isPsc()) {
                    if (chineseEvaluationRequestOffline.getTopicType() == ChineseEvaluation.TopicType.READ_CHAPTER) {
                        chineseEvaluationRequestStreamOffline.onCompleted();
                        Logcat.i("offline close psc stream");
                        // Clearing these fields forces the next offline register call to open a
                        // new stream.
                        chineseEvaluationRequestStreamOffline = null;
                        chineseEvaluationResponseStreamOffline = null;
                        chineseEvaluationServiceOffline = null;
                    }
                } else {
                    chineseEvaluationRequestStreamOffline.onCompleted();
                    Logcat.i("offline close common stream");
                    chineseEvaluationRequestStreamOffline = null;
                    chineseEvaluationResponseStreamOffline = null;
                    chineseEvaluationServiceOffline = null;
                }
            }
        }

        if (isShutDown) {
            channelShutDown();
        }
        // Reset so that later offline frames are not flagged as the end.
        isChineseEvaluationEndFlagOffline = false;
    }
}
