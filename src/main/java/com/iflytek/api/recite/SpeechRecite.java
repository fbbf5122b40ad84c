/*
 * Records microphone audio for a recitation check of a given text and streams it to the shared
 * recite service, passing volume, results, end of speech and errors to a ReciteListener. Callers
 * create an instance, optionally call setParameter, then startRecite, and stop early with
 * stopRecite. The recorder listener sends each audio chunk through one reused ReciteRequest, while
 * the service calls back through onProgress, onFail and onComplete. Those callbacks share the
 * running flag, the start throttle timestamp and the retry counters. A failed session is retried
 * after a wait by re-registering with later chunks, up to maxRetryCount times, before the error is
 * reported.
 */
package com.iflytek.api.recite;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.google.protobuf.ByteString;
import com.iflytek.api.base.SpeechConstant;
import com.iflytek.api.callback.exception.AiError;
import com.iflytek.config.AIConfig;
import com.iflytek.logging.Logcat;
import com.iflytek.serivces.audio.MicroRecorder;
import com.iflytek.serivces.audio.listener.MicroRecordListener;
import com.iflytek.serivces.base.AiErrorCodeMsg;
import com.iflytek.serivces.grpc.recite.AIReciteCallback;
import com.iflytek.serivces.grpc.recite.AISpeechReciteService;
import com.iflytek.serivces.grpc.recite.ReciteRequest;
import com.iflytek.utils.BaseUtils;
import com.iflytek.utils.PermissionUtils;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

@SuppressLint("SyntheticAccessor")
public class SpeechRecite implements AIReciteCallback {

    /**
     * One request object reused for the whole session: setParameter, startRecite and every audio
     * chunk write into it before it is registered with the service.
     */
    private ReciteRequest reciteResult;
    private ReciteListener recognizerListener;

    private MicroRecorder microRecorder;
    /**
     * Set true when recording starts or a result arrives, and false on recorder finish, recorder
     * error or completion; startRecite rejects calls while it is true.
     */
    private boolean isRunning;
    /**
     * Time of the last recorder start, finish or error, used by startRecite to refuse a new start
     * within 2000 ms of it.
     */
    private long timeLimitStartRecite;
    private Context  context;

    /**
     * Copied into the "eos" engine parameter on every startRecite call, so a value set later only
     * applies to the next start.
     */
    private int eos = 2000;
    private int bos = 3000;
    private int maxRetryCount = 3;

    /**
     * Failures counted since the last result or finish; onFail increments it and cleanRetryData
     * resets it.
     */
    private int retryCount = 0;
    private int retryInterval = 3 * 1000;
    /**
     * Time of the last failure that scheduled a retry, or 0 when no retry is pending; onRecordData
     * holds back chunks until retryInterval has passed since it.
     */
    private long lastRetryTime = 0;

    public boolean isRunning() {
        return isRunning;
    }

    private void setRunning(boolean running) {
        isRunning = running;
        Logcat.i("zsh", "是否可用:" + isRunning);
    }

    private SpeechRecite(@NotNull Context context) {
        this.context = context;
        reciteResult = new ReciteRequest();
        microRecorder = new MicroRecorder();
    }

    @NonNull
    public static SpeechRecite createRecite(@NotNull Context context) {
        return new SpeechRecite(context);
    }

    /**
     * An empty key is ignored. The known keys go to the request, the recorder or the numeric
     * fields, and any other key is stored as a string engine parameter.
     */
    public void setParameter(@NotNull String key, @NotNull Object value) {
        if (key.equals("")) return;
        switch (key) {
            case "language":
                reciteResult.setLanguage(BaseUtils.getString(value));
                break;
            case "format":
                try {
                    // A value that is not a List throws ClassCastException here, which is caught
                    // and logged, so the recorder's format is left unchanged.
                    List<String> audio_formats = (List<String>) value;
                    microRecorder.setType(audio_formats);
                    Logcat.i(AIConfig.TAG, "audio format :" + BaseUtils.getJson(value));
                } catch (Exception e) {
                    Logcat.i(AIConfig.TAG, e.getMessage());
                }
                break;
            case "all_path":
                // This writes a static config field, so the path also changes for every other
                // recorder that reads it.
                AIConfig.BASE_VOICE_SAVE_PATH = BaseUtils.getString(value);
                microRecorder.setPathName(BaseUtils.getString(value));
                break;
            case "tts_audio_name":
                AIConfig.BASE_VOICE_SAVE_NAME = BaseUtils.getString(value);
                microRecorder.setFileName(AIConfig.BASE_VOICE_SAVE_NAME);
                break;
            case "hotWordId":
                reciteResult.setHotWordId(BaseUtils.getString(value));
                break;
            case "is_dwa":
                reciteResult.setDwa(BaseUtils.getString(value).equals(SpeechConstant.Value.TRUE));
                break;
            // A String is parsed and any other value is cast to int; a bad string or a non-Integer
            // object throws, is logged, and the old value is kept.
            case "eos":
                try {
                    if (value instanceof String) {
                        eos = Integer.parseInt(BaseUtils.getString(value));
                    } else {
                        eos = (int) value;
                    }
                } catch (Exception e) {
                    Logcat.i("zsh", e.getMessage());
                }
                break;
            case "bos":
                try {
                    if (value instanceof String) {
                        bos = Integer.parseInt(BaseUtils.getString(value));
                    } else {
                        bos = (int) value;
                    }
                } catch (Exception e) {
                    Logcat.i("zsh", e.getMessage());
                }
                break;

            case "max_retry_count":
                try {
                    if (value instanceof String) {
                        maxRetryCount = Integer.parseInt(BaseUtils.getString(value));
                    } else {
                        maxRetryCount = (int) value;
                    }
                } catch (Exception e) {
                    Logcat.i("zsh", e.getMessage());
                }
                break;
            case "retry_interval":
                try {
                    if (value instanceof String) {
                        retryInterval = Integer.parseInt(BaseUtils.getString(value));
                    } else {
                        retryInterval = (int) value;
                    }
                } catch (Exception e) {
                    Logcat.i("zsh", e.getMessage());
                }
                break;
            default:
                reciteResult.getEngineParam().put(key, BaseUtils.getString(value));
                break;
        }

    }

    /**
     * Errors are reported through the given listener and do not throw. The checks run in order:
     * the throttle, then the running flag, then permissions and empty text. Only after these does
     * the listener become the one the callbacks use.
     */
    public void startRecite(@NotNull String data, @NotNull ReciteListener recognizerListener) {
        // For example, if the recorder last started at t=10000, a call at t=11500 gets "too fast
        // to deal with", while a call at t=12001 passes.
        if (timeLimitStartRecite == 0 || System.currentTimeMillis() - timeLimitStartRecite > 2000) {
            if (isRunning) {
                recognizerListener.onError(new AiError(AiErrorCodeMsg.CODE_UNAVAILABLE,"recite is running"));
                return;
            }
            if (!PermissionUtils.getInstance().hasAllPermissions(context) || BaseUtils.isEmptyStr(data)) {
                recognizerListener.onError(new AiError(AiErrorCodeMsg.CODE_UNAVAILABLE,"no permission or no content"));
                return;
            }
            this.recognizerListener = recognizerListener;
            reciteResult.setText(data);
            reciteResult.getEngineParam().put("eos", String.valueOf(eos));
            startReciteWithRetry();
        } else {
            recognizerListener.onError(new AiError(AiErrorCodeMsg.CODE_UNAVAILABLE,"too fast to deal with"));
        }
    }

    public void stopRecite() {
        try {
            if (!isRunning) {
                Logcat.i("zsh1234", "已关闭，不处理");
                return;
            }
            if (microRecorder != null) {
                Logcat.i("zsh1234", "关闭，停止录音器");
                microRecorder.stopRecord();
            }
        } catch (Error | Exception e) {
            Logcat.e(AIConfig.TAG, e.getMessage());
        }
    }

    /**
     * Installs a fresh recorder listener before each start, so the callbacks always refer to the
     * latest recognizerListener stored by startRecite.
     */
    private void startReciteWithRetry() {
        microRecorder.setMicroRecordListener(new MicroRecordListener() {
            @Override
            public synchronized void onRecordData(byte[] data, long recordTime, int recordVolume) {
                // The chunk is copied into the shared request and reported as volume even while a
                // retry wait holds back sending.
                reciteResult.setAudioContent(ByteString.copyFrom(data));
                recognizerListener.onVolumeChanged(recordVolume, data);
                // For example, with retryInterval 3000 and a failure at t=10000, chunks up to
                // t=13000 are not sent; the first later chunk re-registers with isRetry() true.
                if (lastRetryTime != 0 && System.currentTimeMillis() - lastRetryTime > retryInterval) {//使用重试间隔
                    AISpeechReciteService.getInstance().registerReciteService(isRetry(), reciteResult, SpeechRecite.this);
                } else if (lastRetryTime == 0) {
                    AISpeechReciteService.getInstance().registerReciteService(isRetry(), reciteResult, SpeechRecite.this);
                }
            }

            @Override
            public void startRecord() {
                setRunning(true);
                // Starting the recorder also starts the 2000 ms throttle window.
                timeLimitStartRecite = System.currentTimeMillis();
                recognizerListener.onBeginOfSpeech();
            }

            @Override
            public synchronized void onError(Exception e) {
                Logcat.i("zsh", "录音器出错:" + e.getMessage());
                setRunning(false);
                timeLimitStartRecite = System.currentTimeMillis();
                // When the Activity is gone, the listener is skipped so that no callbacks reach a
                // destroyed screen.
                if (isDestroyContext()) {
                    Logcat.i(AIConfig.TAG, "recite is stoped");
                } else {
                    recognizerListener.onError(new AiError(AiErrorCodeMsg.CODE_RECITE_ERROR, e.getMessage()));
                    stopRecite();
                    Logcat.i(AIConfig.TAG, "终止stopRecite1");
                }
            }

            @Override
            public void recorderFinish(Map<String, String> map) {
                Logcat.i("zsh1234", "录音器已终止，后续不再执行");
                setRunning(false);
                timeLimitStartRecite = System.currentTimeMillis();
                if (!isDestroyContext()) {
                    Logcat.i("zsh1234", "已关闭，onEndOfSpeech");
                    recognizerListener.onEndOfSpeech(map);
                    // The delayed service stop is sent only when no retry is pending; the retry
                    // data is then cleared for the next session.
                    sendCompleteCommand();
                    cleanRetryData();
                    setRunning(false);
                }
            }
        });
        microRecorder.startRecord();
    }

    /**
     * While a retry is pending, the service was already stopped in onFail and is left alone.
     */
    private void sendCompleteCommand() {
        if (!isRetry()) {
            Logcat.i("zsh", "recorderFinish:stopReciteServiceDelay");
            AISpeechReciteService.getInstance().stopReciteServiceDelay(false);
            setRunning(false);
        }
    }

    /**
     * Also true when the context is null; callbacks use it to skip listener calls after the screen
     * is gone.
     */
    private boolean isDestroyContext() {
        return (context instanceof Activity && BaseUtils.isActivityDestroy((Activity) context)) || context == null;
    }

    @Override
    public void onStart() {

    }

    /**
     * A result proves the session works, so the retry state is cleared and later chunks are sent
     * without the retry flag. A final result stops the recorder.
     */
    @Override
    public void onProgress(@NonNull ReciteResult result, boolean isFinal) {
        if (isDestroyContext()) {
            Logcat.i("recite already stop");
        } else {
            setRunning(true);
            cleanRetryData();
            recognizerListener.onResult(result, isFinal);
            if (isFinal) {
                stopRecite();
            }
        }
    }

    private void cleanRetryData() {
        retryCount = 0;
        lastRetryTime = 0;
    }

    /**
     * Each failure below the limit stops the service at once and marks a retry time instead of
     * reporting. With maxRetryCount 3, failures one to three are retried, and the fourth stops the
     * service and recorder and is reported.
     */
    @Override
    public synchronized void onFail(@NonNull AiError e) {
        // A VAD timeout (the student silent for eos) is no failure: the recitation goes on.
        if (e.getCode() == 1000000) {
            recognizerListener.onError(e);
            return;
        }
        Logcat.i("zsh","onFail:"+ BaseUtils.getJson(e));
        if (retryCount < maxRetryCount) {
            retryCount++;
            Logcat.i("zsh","重试第:"+retryCount+"次，maxRetryCount:"+maxRetryCount);
            AISpeechReciteService.getInstance().stopReciteServiceNow(false);
            lastRetryTime = System.currentTimeMillis();
            return;
        }
        AISpeechReciteService.getInstance().stopReciteServiceNow(false);
        stopRecite();
        recognizerListener.onError(e);
    }

    /**
     * Ends recording when the service completes and no retry is pending. A completion that follows
     * a failure being retried leaves the recorder running so the next chunks can re-register.
     */
    @Override
    public synchronized void onComplete() {
        if (retryCount > maxRetryCount) {
            stopRecite();
            Logcat.i(AIConfig.TAG, "终止stopRecite3");
            setRunning(false);
        } else if (!isRetry()) {
            stopRecite();
            Logcat.i(AIConfig.TAG, "终止stopRecite4");
            setRunning(false);
        }
    }


    /**
     * A retry is pending only while both a failure count and a failure time are set;
     * cleanRetryData clears both.
     */
    private boolean isRetry() {
        return retryCount != 0 && lastRetryTime != 0;
    }
}
