/*
 * Runs speech evaluation sessions on top of BaseEvaluating, either online from the recorder or
 * offline from an audio file, against a paper given as raw content or as an id. Callers tune the
 * shared evaluationRequest and microRecorder through setParameter, call one of four start methods,
 * and end with stopEvaluating or stopOfflineEvaluating. Each start method keeps its own 2-second
 * throttle timestamp and refuses to start while isRunningOnline or isRunningOffline is set. Every
 * start resets both the paper and paperId, so content mode and id mode never mix.
 */
package com.iflytek.api.evaluating;

import android.content.Context;

import fenlalor.ChineseEvaluation;

import com.google.protobuf.ByteString;
import com.iflytek.api.base.SpeechConstant;
import com.iflytek.api.callback.exception.AiError;
import com.iflytek.config.AIConfig;
import com.iflytek.logging.Logcat;
import com.iflytek.serivces.base.AiErrorCodeMsg;
import com.iflytek.serivces.grpc.evaluating.AIEvaluatingService;
import com.iflytek.serivces.grpc.evaluating.BaseEvaluating;
import com.iflytek.utils.BaseUtils;
import com.iflytek.utils.FileUtils;
import com.iflytek.utils.PermissionUtils;

import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

public class SpeechEvaluating extends BaseEvaluating {

    private SpeechEvaluating(@NotNull Context context) {
        super(context);
    }

    /**
     * The constructor is private, so this factory is the only way to get an instance, and each
     * call returns a new evaluator.
     */
    public static SpeechEvaluating createEvaluator(@NotNull Context context){
        return new SpeechEvaluating(context);
    }

    @Override
    public void setParameter(@NotNull String name, Object value) {
        if(name.equals("") || value == null) return;
        switch (name){
            case "encrypt":
                evaluationRequest.setEncrypt(value.equals(SpeechConstant.Value.TRUE));
                break;
            case "isPsc":
                evaluationRequest.setPsc(value.equals(SpeechConstant.Value.TRUE));
                break;
            case "topic_type":
                // Anything other than the word or chapter constants, including unknown strings,
                // falls back to READ_SYLLABLE.
                if(SpeechConstant.Value.TOPIC_TYPE_READ_WORD.equals(value)){
                    evaluationRequest.setTopicType(ChineseEvaluation.TopicType.READ_WORD);
                } else if(SpeechConstant.Value.TOPIC_TYPE_READ_CHAPTER.equals(value)){
                    evaluationRequest.setTopicType(ChineseEvaluation.TopicType.READ_CHAPTER);
                } else {
                    evaluationRequest.setTopicType(ChineseEvaluation.TopicType.READ_SYLLABLE);
                }
                break;
            case "category":
                evaluationRequest.getEngineParam().put("category", BaseUtils.getString(value));
                break;
            case "group":
                evaluationRequest.getEngineParam().put("group", BaseUtils.getString(value));
                break;
            case "format":
                try {
                    // A non-List value throws ClassCastException here; it is caught and only
                    // logged, so the call returns normally.
                    List list = (List) value;
                    microRecorder.setType(list);
                    Logcat.i(AIConfig.TAG, "audio format :" + BaseUtils.getString(BaseUtils.getJson(list)));
                } catch (Exception e){
                    Logcat.i(AIConfig.TAG, e.getMessage());
                }
                break;
            case "paperId":
                evaluationRequest.getEngineParam().put("paperId", BaseUtils.getString(value));
                break;
            case "result_level":
                value.equals(SpeechConstant.Value.RESULT_LEVEL_PLAIN);
                break;
            case "auto_tracking":
                evaluationRequest.getEngineParam().put("auto_tracking", BaseUtils.getString(value));
                break;
            case "track_type":
                evaluationRequest.getEngineParam().put("track_type", BaseUtils.getString(value));
                break;
            case "garbage_roll_back":
                evaluationRequest.getEngineParam().put("garbage_roll_back", BaseUtils.getString(value));
                break;
            case "eos":
                if(value instanceof String){
                    // String values are parsed as decimal ints and other values are cast to int. A
                    // non-numeric string or a non-Integer object throws out of setParameter,
                    // because this case has no catch.
                    this.eos = Integer.parseInt(BaseUtils.getString(value));
                } else {
                    this.eos = (int)value;
                }
                break;
            case "bos":
                if(value instanceof String){
                    this.bos = Integer.parseInt(BaseUtils.getString(value));
                } else {
                    this.bos = (int)value;
                }
                break;
            case "tts_audio_name":
                // This writes the static AIConfig field as well as the recorder, so the file name
                // is shared with anything else that reads AIConfig.
                AIConfig.BASE_VOICE_SAVE_NAME = BaseUtils.getString(value);
                microRecorder.setFileName(AIConfig.BASE_VOICE_SAVE_NAME);
                break;
            case "all_path":
                AIConfig.BASE_VOICE_SAVE_PATH = BaseUtils.getString(value);
                microRecorder.setPathName(BaseUtils.getString(value));
                break;
            case "max_record_time":
                // Parsed like eos and bos and then widened to long; for example "60000" gives
                // 60000L.
                long time = value instanceof String ? Integer.parseInt(BaseUtils.getString(value)) : ((int)value);
                microRecorder.setMaxRecordTime(time);
                break;
            default:
                evaluationRequest.getEngineParam().put(name, BaseUtils.getString(value));
                break;
        }
    }

    /**
     * 根据内容进行评测
     * @param content 内容
     */
    public void startEvaluatingByContent(@NotNull String content, @NotNull EvaluatorListener listener){
        // A call within 2000 ms of the last accepted one is dropped. For example, with the last
        // start at 10000 ms, a call at 11500 ms is ignored and a call at 12001 ms proceeds.
        if(timeLimitStartEvaluatingByContent != 0 && (System.currentTimeMillis() - timeLimitStartEvaluatingByContent <= 2000)){
            Logcat.i(AIConfig.TAG, "too fast to deal with");
            return;
        }
        // If permissions are missing or a session is running, this returns without telling the
        // listener. The timestamp is set only after these checks, so rejected calls do not extend
        // the throttle window.
        if (!PermissionUtils.getInstance().hasAllPermissions(context) || isRunningOffline || isRunningOnline) return;
        // Content mode clears any paperId left by an earlier id-based call before setting the
        // paper bytes as UTF-8.
        setParameter("paperId", "");
        evaluationRequest.setPaper(ByteString.copyFromUtf8(content));
        timeLimitStartEvaluatingByContent = System.currentTimeMillis();
        onlineEvaluatingDetails(false, listener);
    }

    /**
     * 根据md5(paperId)进行评测
     * @param md5 md5信息
     */
    public void startEvaluatingById(@NotNull String md5, @NotNull EvaluatorListener listener){
        if(timeLimitStartEvaluatingById != 0 && (System.currentTimeMillis() - timeLimitStartEvaluatingById <= 2000)){
            Logcat.i(AIConfig.TAG, "too fast to deal with");
            return;
        }
        if (!PermissionUtils.getInstance().hasAllPermissions(context) || isRunningOffline || isRunningOnline) return;
        // Id mode does the reverse: it clears the paper and stores the md5 as paperId.
        evaluationRequest.setPaper(null);
        setParameter("paperId", md5);
        timeLimitStartEvaluatingById = System.currentTimeMillis();
        onlineEvaluatingDetails(true, listener);
    }

    /**
     * 停止评测
     */
    @Override
    public void stopEvaluating() {
        try{
            // Does nothing while an offline run is flagged; stopOfflineEvaluating handles that
            // case.
            if(isRunningOffline) return;
            if(vadTools != null){
                // Nulling after unInit keeps a second stop call from uninitialising the same VAD
                // instance again.
                vadTools.unInit();
                vadTools = null;
            }
            if(microRecorder != null){
                microRecorder.stopRecord();
            }
        } catch (Error | Exception e){
            Logcat.i(AIConfig.TAG, e.getMessage());
        }
    }

    /**
     * 根据md5值评测 离线
     * @param filePath 文件地址
     * @param md5 md5
     * @param offlineEvaluatorListener 监听
     */
    public void startOfflineEvaluatingById(String filePath, String md5, @NotNull OfflineEvaluatorListener offlineEvaluatorListener){
        if(timeLimitStartOfflineEvaluatingById != 0 && (System.currentTimeMillis() - timeLimitStartOfflineEvaluatingById <= 2000)){
            Logcat.i(AIConfig.TAG, "too fast to deal with");
            return;
        }

        // Offline runs also need an existing audio file and an idle recorder. As in the online
        // methods, a failed check returns silently.
        if (!PermissionUtils.getInstance().hasAllPermissions(context)
                || !FileUtils.isFileExist(filePath)
                || isRunningOffline
                || isRunningOnline
                || (microRecorder != null && microRecorder.isRecording())) return;
        evaluationRequest.setPaper(null);
        setParameter("paperId", md5);
        timeLimitStartOfflineEvaluatingById = System.currentTimeMillis();
        offlineDetails(true, filePath, offlineEvaluatorListener);
    }

    /**
     * 根据内容评测 离线
     * @param filePath 文件地址
     * @param content 内容
     * @param offlineEvaluatorListener 监听
     */
    public void startOfflineEvaluatingByContent(String filePath, String content, @NotNull OfflineEvaluatorListener offlineEvaluatorListener){
        // Unlike the id variant, this method reports any thrown Exception or Error to the listener
        // as CODE_EVALUATING_ERROR instead of letting it escape.
        try{
            if(timeLimitStartOfflineEvaluatingByContent != 0 && (System.currentTimeMillis() - timeLimitStartOfflineEvaluatingByContent <= 2000)){
                Logcat.i(AIConfig.TAG, "too fast to deal with");
                return;
            }
            if (!PermissionUtils.getInstance().hasAllPermissions(context)
                    || !FileUtils.isFileExist(filePath)
                    || isRunningOffline || isRunningOnline
                    || (microRecorder != null && microRecorder.isRecording())) return;
            setParameter("paperId", "");
            evaluationRequest.setPaper(ByteString.copyFromUtf8(content));
            timeLimitStartOfflineEvaluatingByContent = System.currentTimeMillis();
            offlineDetails(false, filePath, offlineEvaluatorListener);
        } catch (Exception | Error e){
            offlineEvaluatorListener.onError(new AiError(AiErrorCodeMsg.CODE_EVALUATING_ERROR, e.getMessage()));
        }
    }

    /**
     * 停止评测 离线
     */
    @Override
    public void stopOfflineEvaluating() {
        try{
            // Returns at once when no suffix is recorded or an online run is active; the online
            // run's flag is left untouched.
            if(BaseUtils.isEmptyStr(suffix)) return;
            if(isRunningOnline) return;
            // The check is case-insensitive and uses Locale.ROOT, so a suffix like "MP3" counts as
            // mp3 under any device locale.
            final boolean isMp3 = suffix.toLowerCase(Locale.ROOT).contains("mp3");
            if(isMp3 && isMp3StopedOffine) return;
            // For other formats, the service stop is skipped when FileUtils.closeOfflineThread()
            // returns true and is called only when it returns false.
            if(!isMp3 && FileUtils.closeOfflineThread()) return;
            AIEvaluatingService.getInstance().stopEvaluationServiceOffline(false);
        } catch (Error | Exception e){
            Logcat.i(AIConfig.TAG, e.getMessage());
        } finally {
            // This reset runs on every path, including early returns and caught errors, so suffix
            // and isRunningOffline are always cleared after a stop call.
            isMp3StopedOffine = true;
            suffix = "";
            isRunningOffline = false;
        }
    }
}
