/*
 * Wraps an iFlytek SpeechSynthesizer for text-to-speech. initSpeechSynthesizer picks the voice,
 * creates the utility and synthesizer, and applies playback parameters. startPlayTtsAudio speaks
 * text and reports to the listener, and stop and destroy end playback. The synthesizer, speaker
 * and engine type are static, so every instance shares one synthesizer, and initSpeechSynthesizer
 * must run before startPlayTtsAudio.
 */
package dalrovia.down.com.lib_speech_engine.speechEngine;

import android.content.Context;
import android.os.Environment;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.icola.common.R;
import com.iflytek.icola.lib_utils.MyLogUtil;

import java.io.File;

public class SpeechTtsManager {

    private static final String TAG = "dalrovia.down.com.lib_speech_engine.speechEngine.SpeechTtsManager";
    private static final String DIR_PATH = File.separator + "Android" + File.separator + "data" + File.separator
            + "com.iflytek.icola.student" + File.separator + "files" + File.separator + "speech_tts_homework";
    private static final String ROOT_PATH = "speech_tts_audios";
    private static final String AUDIO_WAV_BASE_PATH = File.separator + ROOT_PATH;
    private static final String CHINESE_SPEAKER = "x2_xiaoyan";
    private static final String ENGLISH_SPEAKER = "x2_catherine";

    /**
     * Selects the setParam branch; "cloud" also sets speed, pitch and volume.
     */
    private static String mEngineType = "cloud";
    private static String mSpeaker = CHINESE_SPEAKER;
    private static SpeechSynthesizer mTts;

    public void initSpeechSynthesizer(Context context, boolean speaker) {
        // true selects the Chinese voice and false the English one.
        mSpeaker = speaker ? CHINESE_SPEAKER : ENGLISH_SPEAKER;
        Context applicationContext = context.getApplicationContext();
        SpeechUtility.createUtility(applicationContext, "appid="+context.getString(R.string.app_id));
        if (applicationContext == null) {
            return;
        }
        // Parameters are applied right after createSynthesizer returns and again in onInit; each
        // run builds a new timestamped tts_audio_path.
        mTts = SpeechSynthesizer.createSynthesizer(context, new InitListener() {
            @Override
            public void onInit(int code) {
                setParam();
                MyLogUtil.i("zsh","code:" + code);
            }
        });
        setParam();
    }

    private void setParam() {
        // Setting "params" to null clears earlier parameters before the new set is written.
        mTts.setParameter("params", null);
        if (mEngineType.equals("cloud")) {
            mTts.setParameter("engine_type", "cloud");
            mTts.setParameter("voice_name", mSpeaker);
            mTts.setParameter("speed", "35");
            mTts.setParameter("pitch", "50");
            mTts.setParameter("volume", "80");
        } else {
            mTts.setParameter("engine_type", "local");
            mTts.setParameter("voice_name", mSpeaker);
        }
        // 3 is Android's music audio stream.
        mTts.setParameter("stream_type", "3");
        mTts.setParameter("request_audio_focus", "true");
        mTts.setParameter("audio_format", "pcm");
        mTts.setParameter("tts_audio_path", Environment.getExternalStorageDirectory() + DIR_PATH
                + AUDIO_WAV_BASE_PATH + System.currentTimeMillis() + "/msc/tts.pcm");
    }

    /**
     * mTts is used without a check, so initSpeechSynthesizer must have run first.
     */
    public void startPlayTtsAudio(String content, SynthesizerTtsListener synthesizerTtsListener) {
        mTts.startSpeaking(content, synthesizerTtsListener);
    }

    public void stopPlayTtsAudio() {
        if (mTts != null) {
            mTts.stopSpeaking();
        }
    }

    public void destroyTts() {
        if (mTts != null) {
            mTts.stopSpeaking();
            mTts.destroy();
        }
    }


}
