/*
 * Creates and configures iFlytek SpeechEvaluator instances for speech assessment. Each getter
 * destroys any existing SpeechUtility, creates a new one with the app id from resources, and
 * builds an evaluator that it stores in the shared static field. The first two getters then apply
 * parameters: category and language first, then common defaults, including silence timeouts chosen
 * by category and language, whether VAD is on, XML result output and a timestamped wav path under
 * external storage. setAutoEvaluateTimeParams later retunes category and vad_eos on the last
 * created evaluator, and destroyEngine stops and releases whichever evaluator it is given.
 */
package dalrovia.down.com.lib_speech_engine.speechEngine;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechEvaluator;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.icola.common.R;

import dalrovia.down.com.lib_speech_engine.model.SpeechEngineModel;

import java.io.File;

public class SpeechEngineManager {

    /**
     * These strings are written to the "category" parameter and compared in the timing rules
     * below, so changing one changes which timeout branch matches.
     */
    public static final String READ_WORD = "read_word";//听写或者跟读 评测的单词
    public static final String READ_SYLLABLE = "read_syllable";//跟读 评测的音素
    public static final String READ_SENTENCE = "read_sentence";//听写或者跟读 评测的句子
    public static final String READ_CHAPTER = "read_chapter";//朗读课文

    public static final String SPEECH_CHINESE = "zh_cn";//中文
    public static final String SPEECH_ENGLISH = "en_us";//英文

    private static final String ROOT_PATH = "speech_audios";//评测音频的根目录名称
    /**
     * The full recording path is the external storage root, then this, then AUDIO_WAV_BASE_PATH,
     * then the current millis as a folder, then "/msc/ise.wav".
     */
    public final static String DIR_PATH = File.separator + "Android" + File.separator + "data" + File.separator
            + "com.iflytek.icola.student" + File.separator + "files" + File.separator + "speech_evaluate_homework";
    public final static String AUDIO_WAV_BASE_PATH = File.separator + ROOT_PATH + File.separator + "record"
            + File.separator;//评测的音频文件

    //禁止实例化
    private SpeechEngineManager() {
        // Throwing here, and not only keeping the constructor private, also stops an instance
        // being made through reflection.
        throw new RuntimeException("you cannot new SpeechEngineManager!");
    }

    /**
     * Holds the evaluator from the most recent getter call; each getter replaces it, and
     * setAutoEvaluateTimeParams acts only on this one.
     */
    private static SpeechEvaluator speechEvaluator;

    /**
     * 组装携带评测的讯飞参数
     *
     * @param context
     * @param language
     * @param category
     */
    public static SpeechEvaluator getSpeechEvaluator(Context context, String language, String category) {
        // Any current utility is destroyed before a new one is created, so each call starts from a
        // fresh SpeechUtility carrying the app id from resources.
        SpeechUtility speechUtility = SpeechUtility.getUtility();
        if (speechUtility != null) {
            speechUtility.destroy();
        }
        SpeechUtility.createUtility(context.getApplicationContext(), "appid=" + context.getString(R.string.app_id));
        // A null listener means no init callback is received for this evaluator.
        speechEvaluator = SpeechEvaluator.createEvaluator(context, null);
        setEvaluateParams(speechEvaluator, language, category);
        return speechEvaluator;
    }

    /**
     * Same as the getter above, but the model's values are also applied; with a null model only
     * the defaults are set.
     */
    public static SpeechEvaluator getSpeechEvaluator(Context context, String language, String category, SpeechEngineModel bean) {
        SpeechUtility speechUtility = SpeechUtility.getUtility();
        if (speechUtility != null) {
            speechUtility.destroy();
        }
        SpeechUtility.createUtility(context.getApplicationContext(), "appid=" + context.getString(R.string.app_id));
        speechEvaluator = SpeechEvaluator.createEvaluator(context, null);
        setEvaluateParams(speechEvaluator, language, category, bean);
        return speechEvaluator;
    }

    /**
     * Unlike the other getters, no evaluation parameters are applied here; the caller must set
     * category, language and the rest, and the init code is just logged.
     */
    public static SpeechEvaluator getEnglishSpeechEvaluator(Context context) {
        SpeechUtility speechUtility = SpeechUtility.getUtility();
        if (speechUtility != null) {
            speechUtility.destroy();
        }
        SpeechUtility.createUtility(context.getApplicationContext(), "appid=" + context.getString(R.string.app_id));
        speechEvaluator = SpeechEvaluator.createEvaluator(context, new InitListener() {

            @Override
            public void onInit(int code) {
                Log.d("speechEvaluator", "speechEvaluator" + "-------" + code);
            }
        });
        return speechEvaluator;
    }

    /**
     * 组装讯飞评测携带参数
     *
     * @param evaluator
     * @param language
     * @param category
     */
    private static void setEvaluateParams(SpeechEvaluator evaluator, String language, String category) {
        if (evaluator == null) {
            return;
        }
        // Category and language are stored on the evaluator itself, so setAutoEvaluateTimeParams
        // can later read the language back.
        evaluator.setParameter("category", category);
        evaluator.setParameter("language", language);
        setCommonParams(evaluator, language, category);
    }

    private static void setEvaluateParams(SpeechEvaluator evaluator, String language, String category, SpeechEngineModel bean) {

        if (evaluator == null) {
            return;
        }
        evaluator.setParameter("category", category);
        evaluator.setParameter("language", language);
        setCommonParams(evaluator, language, category,bean);

    }

    /**
     * 更新语音评测的结尾默认时间
     *
     * @param category 更换评测内容 录入默认参数
     */
    public static void setAutoEvaluateTimeParams(String category) {
        // Does nothing before any getSpeechEvaluator call or for an empty category. The language
        // already set on the evaluator decides the value for sentences, as at creation.
        if (speechEvaluator == null || TextUtils.isEmpty(category)) return;
        // vad_enable is not touched, so it keeps the value chosen when the evaluator was created.
        speechEvaluator.setParameter("category", category);
        String language = speechEvaluator.getParameter("language");
        // Words and syllables get 800 ms whatever the language, because this check runs first.
        if (TextUtils.equals(READ_WORD, category) || TextUtils.equals(READ_SYLLABLE, category)) {
            speechEvaluator.setParameter("vad_eos", "800");
        } else if (TextUtils.equals(READ_CHAPTER, category)) {
            speechEvaluator.setParameter("vad_eos", "40000");
        } else if (TextUtils.equals(SPEECH_CHINESE, language) && TextUtils.equals(READ_SENTENCE, category)) {
            speechEvaluator.setParameter("vad_eos", "15000");
        } else {
            // This fallback covers English sentences and any unknown category. For example,
            // "read_sentence" with "en_us" gives 2500. At creation, by contrast, an unknown
            // category sets no vad_eos at all.
            speechEvaluator.setParameter("vad_eos", "2500");
        }
    }

    /**
     * 组装默认带的参数
     *
     * @param evaluator
     * @param language
     * @param category
     */
    private static void setCommonParams(SpeechEvaluator evaluator, String language, String category) {
        //渠道jc
        evaluator.setParameter("channel ", "jc");//此处更改讯飞语音渠道
        evaluator.setParameter("subject", "see");
        evaluator.setParameter("plev", "0");

        evaluator.setParameter("text_encoding", "utf-8");
        evaluator.setParameter("vad_bos", "5000");//前端静音超过5秒
        evaluator.setParameter("timeout", "30000");//超时30s

        //单词，句子，篇章 设置默认值
        if (TextUtils.equals(READ_WORD, category) || TextUtils.equals(READ_SYLLABLE, category)) {
            evaluator.setParameter("vad_eos", "800");
        } else if (TextUtils.equals(SPEECH_ENGLISH, language) && TextUtils.equals(READ_SENTENCE, category)) {//英文句子
            evaluator.setParameter("vad_eos", "2500");
        } else if (TextUtils.equals(SPEECH_CHINESE, language) && TextUtils.equals(READ_SENTENCE, category)) {//中文句子
            evaluator.setParameter("vad_eos", "15000");
        } else if (TextUtils.equals(READ_CHAPTER, category)) {
            evaluator.setParameter("vad_eos", "40000");
        }

        // Silence detection is turned off for chapters and Chinese sentences; the model-based
        // variant turns it off only for Chinese sentences.
        if (TextUtils.equals(READ_CHAPTER, category) || (TextUtils.equals(READ_SENTENCE, category) && TextUtils.equals(SPEECH_CHINESE, language))) {
            evaluator.setParameter("vad_enable", "0");
        } else {
            evaluator.setParameter("vad_enable", "1");
        }
        // The group is fixed here; the model-based variant sets a group only when the model
        // supplies one.
        evaluator.setParameter("group", "pupil");
        evaluator.setParameter("speech_timeout", "-1");

        evaluator.setParameter("result_level", "simple");
        evaluator.setParameter("result_type", "xml");
        evaluator.setParameter("audio_source", "-1");

        evaluator.setParameter("audio_format", "wav");
        // The current millis makes a separate folder for each configured evaluator.
        // AUDIO_WAV_BASE_PATH already ends with a separator, so the timestamp sits directly under
        // "record".
        evaluator.setParameter("ise_audio_path", Environment.getExternalStorageDirectory() + DIR_PATH
                + AUDIO_WAV_BASE_PATH + System.currentTimeMillis() + "/msc/ise.wav");

    }

    /**
     * 组装默认参数并填入自定义的评测参数
     *
     * @param evaluator
     * @param language
     * @param category
     */
    private static void setCommonParams(SpeechEvaluator evaluator, String language, String category,SpeechEngineModel bean) {
        if (evaluator == null) {
            return;
        }
        //渠道jc
        evaluator.setParameter("channel ", "jc");//此处更改讯飞语音渠道
        evaluator.setParameter("subject", "see");
        evaluator.setParameter("plev", "0");

        evaluator.setParameter("text_encoding", "utf-8");
        evaluator.setParameter("vad_bos", "5000");//前端静音超过5秒
        evaluator.setParameter("timeout", "30000");//超时30s

        //单词，句子，篇章 设置默认值
        if (TextUtils.equals(READ_WORD, category) || TextUtils.equals(READ_SYLLABLE, category)) {//单词和音素
            evaluator.setParameter("vad_eos", "800");
        } else if (TextUtils.equals(SPEECH_ENGLISH, language) && TextUtils.equals(READ_SENTENCE, category)) {//英文句子
            evaluator.setParameter("vad_eos", "2500");
        } else if (TextUtils.equals(SPEECH_CHINESE, language) && TextUtils.equals(READ_SENTENCE, category)) {//中文句子
            evaluator.setParameter("vad_eos", "15000");//15秒
        } else if (TextUtils.equals(READ_CHAPTER, category)) {//文章40秒
            evaluator.setParameter("vad_eos", "40000");
        }

        //说话超时设置
        if (TextUtils.equals(READ_SENTENCE, category) && TextUtils.equals(SPEECH_CHINESE, language)) {//中文句子
            evaluator.setParameter("vad_enable", "0");//关闭超时判断
        } else {
            evaluator.setParameter("vad_enable", "1");//默认开启超时判断
        }

        //英文评测参数
        if (TextUtils.equals(language, SPEECH_ENGLISH) && bean != null) {
            String scorePattern = bean.getScorePattern();
            String scoreRatio = bean.getScoreRation();
            String groupName = bean.getEnGroupValue();
            if (!TextUtils.isEmpty(groupName)) {
                evaluator.setParameter("group", groupName);
            }
            if (!TextUtils.isEmpty(scoreRatio)) {
                evaluator.setParameter("score_ratio", scoreRatio);
            }
            if (!TextUtils.isEmpty(scorePattern)) {
                evaluator.setParameter("score_pattern", scorePattern);
            }
        }

        //中文评测参数
        if (TextUtils.equals(language, SPEECH_CHINESE) && bean != null) {
            String grade = bean.getGradeValue();//中文年级
            String groupValue = bean.getCnGroupValue();
            String checkType = bean.getCheckType();
            if (!TextUtils.isEmpty(groupValue)) {
                // Chinese uses the model's Cn group value, while English uses the En group value.
                evaluator.setParameter("group", groupValue);
            }
            if (!TextUtils.isEmpty(grade)) {
                evaluator.setParameter("grade", grade);
            }
            if (!TextUtils.isEmpty(checkType)) {
                evaluator.setParameter("check_type", checkType);
            }
        }
        evaluator.setParameter("speech_timeout", "-1");//此处需要特殊处理 永远保证不关
        evaluator.setParameter("result_level", "simple");
        evaluator.setParameter("result_type", "xml");
        evaluator.setParameter("audio_source", "-1");
        evaluator.setParameter("audio_format", "wav");
        evaluator.setParameter("ise_audio_path", Environment.getExternalStorageDirectory() + DIR_PATH
                + AUDIO_WAV_BASE_PATH + System.currentTimeMillis() + "/msc/ise.wav");

    }

    /**
     * 停止评测并且回收
     *
     * @param evaluator
     */
    public static void destroyEngine(SpeechEvaluator evaluator) {
        // An evaluator that is currently evaluating is stopped first; any evaluator is destroyed.
        if (evaluator != null) {
            if (evaluator.isEvaluating()) {
                evaluator.stopEvaluating();
            }
            evaluator.destroy();
        }
    }
}
