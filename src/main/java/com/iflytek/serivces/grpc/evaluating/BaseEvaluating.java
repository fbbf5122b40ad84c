/*
 * Drives speech evaluation in two modes that share one EvaluationRequest. Online mode records from
 * the microphone; each recorded chunk becomes the request's audio and is registered with
 * AIEvaluatingService. Offline mode reads an audio file: mp3 is converted to PCM first, and other
 * formats are read in pieces, with each piece registered through the offline service. A voice
 * activity detector is built on the first recorded chunk and reports end of speech to the online
 * listener as a time-out error. Recorder errors, the end of recording and every offline end,
 * failure or completion stamp the matching time-limit field with the current time.
 */
package com.iflytek.serivces.grpc.evaluating;

import android.content.Context;

import com.czt.mp3recorder.IChangeMp3ToPcmCallback;
import com.czt.mp3recorder.VoiceUtils;
import com.google.protobuf.ByteString;
import com.iflytek.api.callback.exception.AiError;
import com.iflytek.api.evaluating.EvaluatorListener;
import com.iflytek.api.evaluating.EvaluatorResult;
import com.iflytek.api.evaluating.OfflineEvaluatorListener;
import com.iflytek.config.AIConfig;
import com.iflytek.logging.Logcat;
import com.iflytek.serivces.audio.MicroRecorder;
import com.iflytek.serivces.audio.listener.MicroRecordListener;
import com.iflytek.serivces.base.AiErrorCodeMsg;
import com.iflytek.thread.ThreadUtils;
import com.iflytek.utils.FileUtils;
import com.iflytek.vad.VadAdapter;
import com.iflytek.vad.interfaces.IVadListener;

import java.io.File;
import java.util.Locale;
import java.util.Map;
import java.util.Queue;

import org.jetbrains.annotations.NotNull;

/**
 * 评测基类
 */

public abstract class BaseEvaluating {

    /**
     * Called on every offline failure and completion path below; subclasses decide how offline
     * evaluation stops.
     */
    public abstract void stopOfflineEvaluating();

    public abstract void setParameter(String key, Object value);

    /**
     * Called on recorder errors and when the online service reports failure or completion.
     */
    public abstract void stopEvaluating();

    protected MicroRecorder microRecorder;

    protected VadAdapter vadTools;
    /**
     * Both thresholds are passed to vadTools.init only when the detector is first built, so
     * changing them later does not reach an existing detector.
     */
    protected int eos = 2000;
    protected int bos = 3000;
    /**
     * Each is set to System.currentTimeMillis() when a session of the matching mode (online or
     * offline) and kind (by id or by content) ends; this class only writes them.
     */
    protected long timeLimitStartEvaluatingById, timeLimitStartEvaluatingByContent, timeLimitStartOfflineEvaluatingById, timeLimitStartOfflineEvaluatingByContent;

    protected String suffix;
    protected EvaluationRequest evaluationRequest;
    protected Context context;
    /**
     * isRunningOnline turns true when recording starts and false after recorderFinish;
     * isRunningOffline turns true when offlineDetails begins.
     */
    protected boolean isRunningOffline, isRunningOnline;

    /**
     * Kept from the latest online session so the detector's needReset callback, built in initVad,
     * can reach it.
     */
    private EvaluatorListener listener;

    protected void setOfflineLimit(boolean isById) {
        if (isById) {
            timeLimitStartOfflineEvaluatingById = System.currentTimeMillis();
        } else {
            timeLimitStartOfflineEvaluatingByContent = System.currentTimeMillis();
        }
    }

    protected void setOnlineLimit(boolean isById) {
        if (isById) {
            timeLimitStartEvaluatingById = System.currentTimeMillis();
        } else {
            timeLimitStartEvaluatingByContent = System.currentTimeMillis();
        }
    }

    /**
     * Starts true and is set false once the offline service calls onStart.
     */
    protected boolean isMp3StopedOffine = true;

    protected BaseEvaluating(Context context) {
        this.context = context;
        evaluationRequest = new EvaluationRequest();
        microRecorder = new MicroRecorder();
    }


    /**
     * 初始化vad
     */
    protected void initVad(@NotNull Context context) {
        // Called lazily from onRecordData, so the detector exists only after the first recorded
        // chunk; the speech timeout passed is 10 * 60 * 1000 = 600000.
        vadTools = new VadAdapter();
        vadTools.init(context, bos, eos);
        vadTools.setSpeechTimeout(10 * 60 * 1000);
        vadTools.setListener(new IVadListener() {
            @Override
            public void onError(int errorCode) {
                Logcat.i(AIConfig.TAG, "vad:onError" + errorCode);
                Logcat.i(AIConfig.TAG, "onError:前端点检测成功,反应超时");
            }

            @Override
            public void onVolumeChanged(int volume) {

            }

            @Override
            public boolean needReset() {
                Logcat.i(AIConfig.TAG, "needReset:后端点检测成功,语音结束");
                // End of speech is reported as a time-out error, posted to the single worker
                // thread; if no online session has stored a listener, nothing is sent.
                ThreadUtils.getInstance().getSingleThreadRun(new ThreadUtils.DealWithRunnable() {
                    @Override
                    public void dealWithCallBack() {
                        //检测到语音结束时回调超时错误
                        if (listener != null) {
                            listener.onError(new AiError(AiErrorCodeMsg.CODE_FAIL_TIME_OUT, AiErrorCodeMsg.FAIL_TIME_OUT));
                        }
                    }
                });
                return true;
            }

            @Override
            public boolean isIgnore() {
                return false;
            }

            @Override
            public void onAudioData(byte[] bytes, int size, int type) {

            }

            @Override
            public void onVadTailAudioData(Queue<byte[]> queue) {

            }

        });
    }

    /**
     * 在线评测
     */

    protected void onlineEvaluatingDetails(final boolean isById, @NotNull final EvaluatorListener listener) {
        // Stored before recording starts so the detector callback can report to this listener.
        this.listener = listener;
        microRecorder.setMicroRecordListener(new MicroRecordListener() {
            @Override
            public void startRecord() {
                //开始录音
                isRunningOnline = true;
                listener.onBeginOfSpeech();
            }

            @Override
            public void onError(Exception e) {
                // Stamps the limit and stops before notifying, so the listener sees a stopped
                // session.
                setOnlineLimit(isById);
                stopEvaluating();
                //评测录音异常
                listener.onError(new AiError(AiErrorCodeMsg.CODE_EVALUATING_ERROR, e.getMessage()));
            }

            @Override
            public void recorderFinish(Map<String, String> map) {
                //录音结束
                setOnlineLimit(isById);
                AIEvaluatingService.getInstance().stopEvaluationService(false);
                listener.onEndOfSpeech(map);
                isRunningOnline = false;
            }

            @Override
            public void onRecordData(byte[] bytes, long recordTime, int recordVolume) {
                //音量大小
                if (vadTools == null) {
                    // Uses the field context, not a parameter, since this runs inside the recorder
                    // callback.
                    initVad(context);
                }
                listener.onVolumeChanged(recordVolume, bytes);
                vadTools.checkAudioData(bytes, bytes.length);
                // The shared request holds only the latest chunk; every chunk is registered with a
                // new callback, so results arrive per chunk registration.
                evaluationRequest.setAudioData(ByteString.copyFrom(bytes));
                AIEvaluatingService.getInstance().registerEvaluationService(evaluationRequest, new AIEvaluationCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onProgress(EvaluatorResult evaluatorResult, boolean isEnd) {
                        listener.onResult(evaluatorResult, isEnd);
                    }

                    @Override
                    public void onFail(AiError e) {
                        stopEvaluating();
                        listener.onError(e);
                    }

                    @Override
                    public void onComplete() {
                        stopEvaluating();
                    }
                });
            }

        });
        // Started last so the listener set above receives startRecord.
        microRecorder.startRecord();
    }

    /**
     * 注册评测服务，并监听结果
     */
    protected void offlineEvaluating(final boolean isById, @NotNull final OfflineEvaluatorListener listener) {
        // Called once per piece of audio, each time with the request's current audio data.
        AIEvaluatingService.getInstance().registerEvaluationServiceOffline(evaluationRequest, new AIEvaluationCallback() {
            @Override
            public void onStart() {
                isMp3StopedOffine = false;
                listener.onBeginEvaluating();
            }

            @Override
            public void onProgress(EvaluatorResult evaluatorResult, boolean isEnd) {
                listener.onResult(evaluatorResult, isEnd);
            }

            @Override
            public void onFail(AiError e) {
                stopOfflineEvaluating();
                setOfflineLimit(isById);
                listener.onError(e);
            }

            @Override
            public void onComplete() {
                setOfflineLimit(isById);
                stopOfflineEvaluating();
            }
        });
    }

    /**
     * 获取音频
     */
    protected void offlineDetails(final boolean isById, String audioPath, @NotNull final OfflineEvaluatorListener listener) {
        File file = new File(audioPath);
        // Suffix is the text after the last dot, kept in its original case. "a.b.mp3" gives "mp3",
        // while "A.MP3" gives "MP3"; the switch below compares it ignoring case. A name with no
        // dot yields the whole name.
        suffix = file.getName().substring(file.getName().lastIndexOf(".") + 1);
        isRunningOffline = true;
        // Lower-casing with Locale.ROOT lets "MP3" match; any other suffix, including a name
        // without a dot, takes the default branch.
        switch (suffix.toLowerCase(Locale.ROOT)) {
            case "mp3":
                //转换mp3为pcm在相应的评测
                VoiceUtils.getInstance().mp32Pcm(audioPath, new IChangeMp3ToPcmCallback() {
                    @Override
                    public void onSuccess(byte[] bytes) {
                        evaluationRequest.setAudioData(ByteString.copyFrom(bytes));
                        offlineEvaluating(isById, listener);
                    }

                    @Override
                    public void onFail() {
                        stopOfflineEvaluating();
                        listener.onError(new AiError(AiErrorCodeMsg.CODE_CHANGER_TO_MP3, AiErrorCodeMsg.FAIL_SYNTHESIZER_CHANGER_TO_MP3));
                        setOfflineLimit(isById);
                    }

                    @Override
                    public void formatOver() {
                        // Conversion finished: stop, tell the listener evaluation ended, then
                        // stamp the limit.
                        stopOfflineEvaluating();
                        listener.onEndOfEvaluating();
                        setOfflineLimit(isById);
                    }
                });
                break;
            default:
                // Each piece reported by onProgress replaces the request audio and triggers its
                // own offline registration.
                FileUtils.readOfflineDelay(audioPath, 120L, new FileUtils.OnReadBytesListener() {

                    @Override
                    public void onProgress(byte[] bytes, long indexRead) {
                        evaluationRequest.setAudioData(ByteString.copyFrom(bytes));
                        offlineEvaluating(isById, listener);
                    }

                    @Override
                    public void onError(Exception e) {
                        stopOfflineEvaluating();
                        listener.onError(new AiError(AiErrorCodeMsg.CODE_EVALUATING_ERROR, e.getMessage()));
                        setOfflineLimit(isById);
                    }

                    @Override
                    public void onComplete() {
                        // Notifies the end before stopping, unlike the mp3 branch which stops
                        // first.
                        listener.onEndOfEvaluating();
                        stopOfflineEvaluating();
                        setOfflineLimit(isById);
                    }
                });
                break;
        }
    }

}
