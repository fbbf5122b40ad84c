/*
 * Records microphone audio with a MicroRecorder and streams each recorded chunk to the transfer
 * service, relaying results and errors to a TransferListener. setParameter configures the shared
 * TransferRequest and the recorder's format, file name and path. startTransferListener refuses a
 * start within 2000 ms of the previous recorder event, checks permissions, installs the recorder
 * listener and begins recording. Each chunk is put into the request and sent through
 * registerTransferService. isRunning follows the recorder's start and finish events, and
 * stopTransferListener only stops a recorder that is marked running.
 */
package com.iflytek.api.transfer;

import android.content.Context;

import com.google.protobuf.ByteString;
import com.iflytek.api.callback.exception.AiError;
import com.iflytek.config.AIConfig;
import com.iflytek.logging.Logcat;
import com.iflytek.serivces.audio.MicroRecorder;
import com.iflytek.serivces.audio.listener.MicroRecordListener;
import com.iflytek.serivces.base.AiErrorCodeMsg;
import com.iflytek.serivces.grpc.transfer.AITransferCallback;
import com.iflytek.serivces.grpc.transfer.AITransferService;
import com.iflytek.serivces.grpc.transfer.TransferRequest;
import com.iflytek.utils.BaseUtils;
import com.iflytek.utils.PermissionUtils;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class SpeechTransfer {

    // transferRequest
    private TransferRequest recognizerRequest;
    /**
     * Used only for the permission check before recording starts.
     */
    private Context context;
    //microRecorder
    private MicroRecorder microRecorder;
    //运行状态
    private boolean isRunning;

    // 时间限制
    private long timeLimitStartListener;

    private SpeechTransfer(@NotNull Context context) {
        this.context = context;
        recognizerRequest = new TransferRequest();
        microRecorder = new MicroRecorder();
    }

    public static SpeechTransfer createTransfer(Context context) {
        return new SpeechTransfer(context);
    }

    public boolean isRunning() {
        return isRunning;
    }

    /**
     * 参数设置
     *
     * @param key   参数key
     * @param value 参数
     */
    public void setParameter(String key, Object value) {

        // A null or empty key, or a null value, leaves all settings unchanged.
        if ((key == null || key.equals("")) || value == null) {
            return;
        }
        switch (key) {
            case "language":
                recognizerRequest.setLanguage(BaseUtils.getString(value));
                break;
            case "format":
                try {
                    // A value that is not a List throws ClassCastException here, which is caught
                    // and logged, and the recorder keeps its previous type.
                    List<String> lists = (List<String>) value;
                    microRecorder.setType(lists);
                    Logcat.i(AIConfig.TAG, "audio format :" + BaseUtils.getJson(value));
                } catch (Exception e) {
                    Logcat.i(AIConfig.TAG, e.getMessage());
                }
                break;
            case "tts_audio_name":
                // Updates the shared static AIConfig name and also gives it to this recorder.
                AIConfig.BASE_VOICE_SAVE_NAME = BaseUtils.getString(value);
                microRecorder.setFileName(AIConfig.BASE_VOICE_SAVE_NAME);
                break;
            case "all_path":
                AIConfig.BASE_VOICE_SAVE_PATH = BaseUtils.getString(value);
                microRecorder.setPathName(BaseUtils.getString(value));
                break;
            case "hotWordId":
                recognizerRequest.setHotWordId(BaseUtils.getString(value));
                break;
            case "trans_language":
                recognizerRequest.setTransLanguage(BaseUtils.getString(value));
                break;
            default:
                // Unknown keys are passed through as strings in the request's extra-parameter map.
                recognizerRequest.getExtParams().put(key, BaseUtils.getString(value));
                break;
        }
    }


    /**
     * 启动语音识别
     *
     * @param transferListener
     */
    public void startTransferListener(@NotNull TransferListener transferListener) {
        //启动麦克风监听
        if (timeLimitStartListener != 0 && System.currentTimeMillis() - timeLimitStartListener <= 2000) {
            // timeLimitStartListener holds the time of the last recorder event; zero means none
            // yet. For example, an event at 10000 ms and a call at 11500 ms gives 1500 ≤ 2000, so
            // the call is rejected, while a call at 12001 ms proceeds.
            Logcat.i(AIConfig.TAG, "too fast to deal with");
            return;
        }
        //检测权限
        if (!PermissionUtils.getInstance().hasAllPermissions(context)) {
            // Without every required permission the call returns silently and no listener is
            // notified.
            return;
        }
        //启动麦克风轮询
        microRecorder.setMicroRecordListener(new MicroRecordListener() {
            @Override
            public void onError(Exception e) {
                // Errors, finish and start all reset the timestamp, so the 2000 ms window counts
                // from the latest of them.
                timeLimitStartListener = System.currentTimeMillis();
                transferListener.onError(new AiError(AiErrorCodeMsg.CODE_TRANSFER_ERROR, e.getMessage()));
                stopTransferListener();

            }

            @Override
            public void recorderFinish(Map<String, String> audioMap) {
                timeLimitStartListener = System.currentTimeMillis();
                // The service is stopped only after the listener receives the recorded audio map.
                isRunning = false;
                transferListener.onEndOfSpeech(audioMap);
                //关闭GRPC
                AITransferService.getInstance().stopTransferService(false);
            }

            @Override
            public void startRecord() {
                timeLimitStartListener = System.currentTimeMillis();
                // isRunning is set only here, so stopTransferListener does nothing until the
                // recorder reports that it started.
                isRunning = true;
                transferListener.onBeginOfSpeech();
            }

            @Override
            public void onRecordData(byte[] data, long recordTime, int recordVolume) {
                // The chunk is copied into the shared request, replacing the previous chunk's
                // content before it is sent.
                recognizerRequest.setAudioContent(ByteString.copyFrom(data));
                transferListener.onVolumeChanged(recordVolume, data);
                // Called for every chunk, each time with a new callback over the same request.
                AITransferService.getInstance().registerTransferService(recognizerRequest, new AITransferCallback() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onProgress(TransferResult result, String text, boolean isFinal) {
                        transferListener.onResult(result, text, isFinal);
                    }

                    @Override
                    public void onFail(AiError aiError) {
                        // Both failure and completion go through stopTransferListener, which only
                        // stops the recorder if isRunning is still true.
                        stopTransferListener();
                        transferListener.onError(aiError);
                    }

                    @Override
                    public void onComplete() {
                        stopTransferListener();
                    }
                });
            }
        });
        // Recording begins only after the listener is installed, so no recorder event is missed.
        microRecorder.startRecord();

    }

    /**
     * 停止识别
     */
    public void stopTransferListener() {
        Logcat.i(AIConfig.TAG, "stopTransferListener");
        // A stop before the recorder has reported start, or after it has finished, is only logged.
        if (!isRunning) {
            Logcat.i(AIConfig.TAG, "not use speech transfer");
            return;
        }
        microRecorder.stopRecord();

    }

}
