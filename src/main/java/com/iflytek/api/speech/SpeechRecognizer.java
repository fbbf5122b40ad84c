/*
 * Records microphone audio and streams each chunk to the shared listen-write recognition service,
 * passing volume, results, end of speech and errors to a RecognizerListener. Callers create an
 * instance, optionally set parameters, call startListener, and may end early with stopListener.
 * The recorder listener drives the flow: each chunk updates one reused RecognizerRequest and
 * registers it, while service failure or completion stops the recorder. Unlike the recite flow,
 * failures are not retried.
 */
package com.iflytek.api.speech;

import android.content.Context;

import com.google.protobuf.ByteString;
import com.iflytek.api.base.SpeechConstant;
import com.iflytek.api.callback.exception.AiError;
import com.iflytek.config.AIConfig;
import com.iflytek.logging.Logcat;
import com.iflytek.serivces.audio.MicroRecorder;
import com.iflytek.serivces.audio.listener.MicroRecordListener;
import com.iflytek.serivces.base.AiErrorCodeMsg;
import com.iflytek.serivces.grpc.listenwrite.AIListenWriteCallback;
import com.iflytek.serivces.grpc.listenwrite.AIListenWriteService;
import com.iflytek.serivces.grpc.listenwrite.RecognizerRequest;
import com.iflytek.utils.BaseUtils;
import com.iflytek.utils.PermissionUtils;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class SpeechRecognizer {
    private RecognizerRequest recognizerRequest;

    private boolean isRunning;
    private Context context;
    /**
     * Time of the last recorder start, error or finish; startListener ignores calls within 2000 ms
     * of it.
     */
    private long timeLimitStartListener;
    private MicroRecorder microRecorder;

    private SpeechRecognizer(@NotNull Context context) {
        this.context = context;
        recognizerRequest = new RecognizerRequest();
        microRecorder = new MicroRecorder();
    }


    public static SpeechRecognizer createRecognizer(Context context) {
        return new SpeechRecognizer(context);
    }


    /**
     * Calls with a null or empty key or a null value are ignored; unknown keys are stored as
     * string extra parameters on the request.
     */
    public void setParameter(String key, Object value) {
        if (key != null && !key.equals("") && value != null) {
            switch (key) {
                case "language":
                    recognizerRequest.setLanguage(BaseUtils.getString(value));
                    break;
                case "format":
                    try {
                        List<String> audio_formats = (List<String>) value;
                        microRecorder.setType(audio_formats);
                        Logcat.i(AIConfig.TAG, "audio format :" + BaseUtils.getJson(value));
                    } catch (Exception e) {
                        Logcat.i(AIConfig.TAG, e.getMessage());
                    }
                    break;
                case "all_path":
                    AIConfig.BASE_VOICE_SAVE_PATH = BaseUtils.getString(value);
                    microRecorder.setPathName(BaseUtils.getString(value));
                    break;
                case "tts_audio_name":
                    AIConfig.BASE_VOICE_SAVE_NAME = BaseUtils.getString(value);
                    microRecorder.setFileName(AIConfig.BASE_VOICE_SAVE_NAME);
                    break;
                case "hotWordId":
                    recognizerRequest.setHotWordId(BaseUtils.getString(value));
                    break;
                case "is_dwa":
                    recognizerRequest.setDwa(BaseUtils.getString(value).equals(SpeechConstant.Value.TRUE));
                    break;
                default:
                    recognizerRequest.getExtParams().put(key, BaseUtils.getString(value));
                    break;
            }
        }
    }

    /**
     * Unlike startRecite, this gives no error callback when throttled or when permissions are
     * missing: the call only logs or returns. It also does not check whether recording is already
     * running.
     */
    public void startListener(@NotNull RecognizerListener recognizerListener) {
        if (timeLimitStartListener == 0 || System.currentTimeMillis() - timeLimitStartListener > 2000) {
            if (!PermissionUtils.getInstance().hasAllPermissions(context)) return;
            microRecorder.setMicroRecordListener(new MicroRecordListener() {
                @Override
                public void onRecordData(byte[] data, long recordTime, int recordVolume) {
                    recognizerRequest.setAudioContent(ByteString.copyFrom(data));
                    recognizerListener.onVolumeChanged(recordVolume, data);
                    // A new service callback object is created for every chunk, and each one
                    // forwards results and failures to the same listener.
                    AIListenWriteService.getInstance().registerListenWriteService(recognizerRequest, new AIListenWriteCallback() {
                        @Override
                        public void onProgress(RecognizerResult result, boolean isFinal) {
                            recognizerListener.onResult(result, isFinal);
                        }

                        @Override
                        public void onFail(AiError e) {
                            // The recorder is stopped before the error is reported, so the
                            // listener sees the error after recording has been asked to end.
                            stopListener();
                            recognizerListener.onError(e);
                        }

                        @Override
                        public void onComplete() {
                            stopListener();
                        }

                        @Override
                        public void onStart() {

                        }
                    });
                }

                @Override
                public void startRecord() {
                    // The throttle window starts here, and isRunning is set so that stopListener
                    // will act.
                    timeLimitStartListener = System.currentTimeMillis();
                    isRunning = true;
                    recognizerListener.onBeginOfSpeech();
                }

                @Override
                public void onError(Exception e) {
                    timeLimitStartListener = System.currentTimeMillis();
                    recognizerListener.onError(new AiError(AiErrorCodeMsg.CODE_RECOGNIZER_ERROR
                            , e.getMessage()));
                    stopListener();
                }

                @Override
                public void recorderFinish(Map<String, String> map) {
                    // The running flag is cleared, end of speech is reported, and then the service
                    // is asked to stop with a delay.
                    timeLimitStartListener = System.currentTimeMillis();
                    isRunning = false;
                    recognizerListener.onEndOfSpeech(map);
                    AIListenWriteService.getInstance().stopListenWriteService(false);
                }
            });
            microRecorder.startRecord();
        } else {
            Logcat.i(AIConfig.TAG, "too fast to deal with");
        }
    }

    /**
     * Does nothing unless startRecord has set isRunning; otherwise it only asks the recorder to
     * stop.
     */
    public void stopListener() {
        Logcat.i(AIConfig.TAG, "stopListener");
        if (!isRunning) {
            Logcat.i(AIConfig.TAG, "not use speech recongnizer");
        } else {
            microRecorder.stopRecord();
        }
    }
}
