/*
 * Shared base for text-to-speech clients: it builds the streaming TTS request from device
 * credentials and a SynthesisVoiceRequest, buffers returned PCM bytes and writes them to disk in
 * each requested format. initFile resolves one output path per format into outPathsMap;
 * putListVoiceToLocal writes raw bytes or mp3, then turns the pcm-backed wav entry into a wav file
 * through VoiceUtils; clearData resets the buffers between runs. Subclasses supply onSuccess to
 * handle each response. Entries in outPathsMap are added when a file is created and removed or
 * replaced when a conversion fails or a wav file is produced.
 */
package com.iflytek.serivces.grpc.synthesis;

import android.util.ArrayMap;

import api_tts.ChineseTextToVoice;

import com.czt.mp3recorder.IChangePcm2WavCallback;
import com.czt.mp3recorder.IChangePcmToMp3Callback;
import com.czt.mp3recorder.VoiceUtils;
import com.google.common.primitives.Bytes;
import com.iflytek.config.AIConfig;
import com.iflytek.logging.Logcat;
import com.iflytek.mode.request.Base;
import com.iflytek.serivces.AIService;
import com.iflytek.serivces.base.BaseService;
import com.iflytek.utils.BaseUtils;
import com.iflytek.utils.FileUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * 在线合成合成
 */
public abstract class BaseSynthesisVoiceService extends BaseService {

    //待存储的音频流
    protected ArrayList<Byte> voiceDataList;
    /**
     * Maps a format name to its output path; entries are added only in initFile and this class
     * never clears the map, so paths persist across calls.
     */
    protected Map<String, String> outPathsMap = new ArrayMap<>();
    /**
     * Extra bytes appended after the main data when encoding mp3; emptied after each mp3 attempt.
     */
    protected List<Byte> saveLastVoice;

    /**
     * 重置数据
     *
     * @param recorderId 录音id
     */
    protected void clearData(int recorderId) {
        // Existing lists are cleared and reused; new ones are made when BaseUtils.isEmptyList
        // reports them empty.
        if (BaseUtils.isEmptyList(voiceDataList)) {
            voiceDataList = new ArrayList<>();
        } else {
            voiceDataList.clear();
        }

        if (BaseUtils.isEmptyList(saveLastVoice)) {
            saveLastVoice = new ArrayList<>();
        } else {
            saveLastVoice.clear();
        }

        if (recorderId != 0) {
            // A non-zero recorder id is registered with VoiceUtils using fixed arguments; zero
            // skips registration.
            VoiceUtils.getInstance().register(recorderId, 2, 44100, 32, 7);
        }

    }

    /**
     * 合成回调
     *
     * @param ttsResponseStreaming rpc响应
     * @param aiSynthesisVoiceCallback aiSynthesisVoiceCallback 监听回调
     */
    protected abstract void onSuccess(ChineseTextToVoice.TtsResponseStreaming ttsResponseStreaming,
                             AISynthesisVoiceCallback aiSynthesisVoiceCallback);

    @NotNull
    protected ChineseTextToVoice.TtsRequestStreaming.Builder getSynthesisVoiceParam(SynthesisVoiceRequest synthesisVoiceRequest) {

        Base base = createBase(AIService.getInstance().getContext());

        ChineseTextToVoice.Base base1 = ChineseTextToVoice.Base.newBuilder()
                .setUid(base.getUid())
                .setVersion(base.getVersion())
                .setDf(base.getDf())
                .setRequestId(base.getRequestId())
                .setAppId(base.getAppId())
                .setDeviceId(base.getDeviceId())
                .setAccessToken(base.getAccessToken())
                .build();

        // Each request is marked endFlag true, so the whole text goes in one message; the builder
        // is returned unbuilt so subclasses can add fields.
        return ChineseTextToVoice.TtsRequestStreaming.newBuilder()
                .setBase(base1)
                .setEndFlag(true)
                .setPhoneticAlphabet(synthesisVoiceRequest.getPhoneticAlphabet())
                .setPitch(synthesisVoiceRequest.getPitch())
                .setSampleRate(synthesisVoiceRequest.getSampleRate())
                .setSpeed(synthesisVoiceRequest.getSpeed())
                .setText(synthesisVoiceRequest.getText())
                .setVoiceName(synthesisVoiceRequest.getVoiceName())
                .putAllExtParams(synthesisVoiceRequest.getExtParam())
                .setVolume(synthesisVoiceRequest.getVolume());
    }

    /**
     * 文件初始化
     */
    protected void initFile(SynthesisVoiceRequest synthesisVoiceRequest) {
        // A wav request writes to a .pcm file first, and the wav file is made from it later.
        // Example: formats [mp3, wav] give BASE_VOICE_SAVE_NAME.mp3 and BASE_VOICE_SAVE_NAME.pcm
        // under the base path.
        for (String s : synthesisVoiceRequest.getFormats()) {
            String dirPath = AIConfig.BASE_VOICE_SAVE_PATH;
            String voiceName = AIConfig.BASE_VOICE_SAVE_NAME + "." +
                    (s.equals("wav") ? "pcm" : s);

            String outPath = dirPath + "/" + voiceName;
            // If the folder cannot be created, outPath stays empty and this format is left out of
            // outPathsMap, even if the file step after it succeeds.
            if (!FileUtils.isFileExist(dirPath)) {
                if (!FileUtils.createFolder(dirPath)) {
                    outPath = "";
                }
            }

            if (!FileUtils.isFileExist(outPath)) {
                if (!FileUtils.createFile(dirPath, voiceName)) {
                    outPath = "";
                } else {
                    Logcat.i(AIConfig.TAG, "synthesis path : " + outPath);
                }
            }

            if (!BaseUtils.isEmptyStr(outPath)) {
                outPathsMap.put(s, outPath);
            }
        }
    }

    /**
     * 音频写入本地
     *
     * @param voiceData 音频数据集
     * @param synthesisVoiceRequest {@link SynthesisVoiceRequest}
     */
    protected void putListVoiceToLocal(List<Byte> voiceData,
                                       SynthesisVoiceRequest synthesisVoiceRequest,
                                       AISynthesisVoiceCallback aiSynthesisVoiceCallback) {

        initFile(synthesisVoiceRequest);

        // Returns without writing anything when no format got a usable path.
        if (BaseUtils.isEmptyMap(outPathsMap)) {
            return;
        }

        for (String s : synthesisVoiceRequest.getFormats()) {
            if (!outPathsMap.containsKey(s)) {
                continue;
            }
            // Each format opens its own file, replacing old content; an IOException is logged and
            // the remaining formats are still written.
            try (FileOutputStream dataOutputStream = new FileOutputStream(outPathsMap.get(s))) {
                switch (s) {
                    case "mp3" :
                        changeToMp3(voiceData, dataOutputStream);
                        break;

                    default:
                        // Each format other than mp3, wav included, gets the raw bytes unchanged.
                        dataOutputStream.write(Bytes.toArray(voiceData));
                        break;
                }
            } catch (IOException e) {
                Logcat.e(AIConfig.TAG, e.getMessage());
            }
        }

        // The wav entry points at raw PCM here; copyWaveFile converts it using the request's
        // sample rate and one channel. On success the map points at the wav file and the pcm file
        // is deleted unless pcm was also requested; on failure wav is dropped from the map.
        if (outPathsMap.containsKey("wav")) {
            String pcmPath = outPathsMap.get("wav");
            VoiceUtils.copyWaveFile(pcmPath, synthesisVoiceRequest.getSampleRate(), 1,
                    new IChangePcm2WavCallback() {
                        @Override
                        public void onSuccess(String wavPath) {
                            outPathsMap.put("wav", wavPath);
                            if (!outPathsMap.containsKey("pcm")) {
                                FileUtils.deleteFile(pcmPath);
                            }
                            Logcat.i(AIConfig.TAG, BaseUtils.getJson(outPathsMap));
                        }

                        @Override
                        public void onFail(Exception e) {
                            outPathsMap.remove("wav");
                            Logcat.e(AIConfig.TAG, e.getMessage());
                        }
                    });
        }
    }

    //转码为mp3
    protected void changeToMp3(List<Byte> datas, FileOutputStream dataOutputStream) {

        // Copies the input before appending saveLastVoice, so the caller's list is left unchanged.
        List<Byte> mp3Datas = new ArrayList<>(datas);

        mp3Datas.addAll(saveLastVoice);

        VoiceUtils.getInstance().pcm2Mp3(Bytes.toArray(mp3Datas), new IChangePcmToMp3Callback() {
            @Override
            public void onSuccess(byte[] mp3Bytes, int length) {
                try {
                    // A failed write removes mp3 from the map, so no path to an incomplete file is
                    // kept.
                    dataOutputStream.write(mp3Bytes, 0, length);
                } catch (Exception | Error e) {
                    Logcat.i(AIConfig.TAG, "mp3转码失败");
                    outPathsMap.remove("mp3");
                } finally {
                    // Both buffers are emptied after success and failure alike.
                    mp3Datas.clear();
                    saveLastVoice.clear();
                }
            }

            @Override
            public void onFail() {
                Logcat.i(AIConfig.TAG, "mp3转码失败");
                outPathsMap.remove("mp3");
                mp3Datas.clear();
                saveLastVoice.clear();
            }
        });
    }

}
