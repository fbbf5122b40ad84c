/*
 * Turns the speech engine's streamed recitation results into progress, hint and score state for
 * one recitation. handleNewSentence branches on each result's type: "word" maps every word of the
 * recite text to its character span, "ist" accumulates recognised text, "score" stores the silence
 * ratio, and "ise" updates per-word match status and scores and collects the sentence for later
 * scoring. When isPPT is true, the whole text is treated as reached, and English or Chinese
 * aggregate scores are computed from all collected sentences. setReciteText must run before any
 * "word" result, because index building, the hint methods and mMatchText all read the stored text;
 * the two word maps and the latest-word pointers are shared between the result handler and the
 * hint methods.
 */
package com.iflytek.icola.student.modules.recite.processor;

import android.text.TextUtils;

import api_recite.Recipt;

import com.iflytek.api.recite.ReciteResult;
import com.iflytek.base.utils.GsonUtils;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.student.modules.recite.entity.IatResult;
import com.iflytek.icola.student.modules.recite.utils.ReciteReportUtils;
import com.iflytek.icola.student.modules.recite.utils.ResultTranslateUtil;

import dalrovia.down.com.lib_speech_engine.result.Result;
import dalrovia.down.com.lib_speech_engine.result.entity.Phone;
import dalrovia.down.com.lib_speech_engine.result.entity.Sentence;
import dalrovia.down.com.lib_speech_engine.result.entity.Syll;
import dalrovia.down.com.lib_speech_engine.result.entity.Word;
import dalrovia.down.com.lib_speech_engine.result.util.NumberParseUtil;
import dalrovia.down.com.lib_speech_engine.result.xml.XmlResultParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 背诵数据处理器
 */
public class ReciteResultResolver {

    private static final String TAG = "dev——————>背诵数据处理类（ReciteResultResolver）";

    /**
     * reciteHint reveals this many words per call, and it returns false unless at least this many
     * words remain after the latest reached word.
     */
    private static final int HINT_WORD_COUNT = 2;//提词个数
    /**
     * Similarity between all recognised text and the recite text, in the range the similarity
     * helper returns. It is computed only in the isPPT step and stays 0 before that, so every
     * getter that multiplies by it also returns 0 until then.
     */
    private float mSimilarity;
    private float mPhoneScore;//声韵得分
    private float mToneScore;//声调得分
    private float mFluencyScore;//流利度得分
    private float mAccuracyScore;//准确度得分
    private float mIntegrityScore;//完整度得分
    private float mEmotionScore;//情感度
    private float mStandardScore;//标准度
    /**
     * Weighted sum of the component scores multiplied by mSimilarity, clamped to 0..5 in the isPPT
     * step.
     */
    private float mTotalScore;//总分
    /**
     * Set from each "score" result; the isPPT step replaces a value outside 0..1 with 0, which
     * means no fluency penalty.
     */
    private float mSilencePercent;//静默率

    //拼接识别的文字
    private StringBuilder mRecognizeTextBuilder = new StringBuilder();
    /**
     * Length of the tail of mRecognizeTextBuilder that came from the last temporary recognition
     * result; handleIatResult cuts exactly that many characters before appending the next result.
     */
    private int mRecognizeTempTextLength;//临时结果文字长度
    //用户匹配的文字
    private String mMatchText;
    //获取所有句子的评测内容
    private List<ReciteResult> mReciteResultList = new ArrayList<>();
    //错字集合
    private List<Word> mErrorWords = new ArrayList<>();
    /**
     * The furthest word reached by recitation or by hints. It decides where reciteHint continues,
     * how much text mMatchText covers, and what getLatestWordIndex returns.
     */
    private WordDetail mProgressLatestWordDetail;
    /**
     * The word with the highest engine index found while building the map; the isPPT step makes it
     * the progress end.
     */
    private WordDetail mArticleLatestWordDetail;


    protected String mArticleTitle;

    /**
     * Defaults to English; setEnglishRecite(false) switches the punctuation stripping, runs
     * Result.adjust on parsed results and selects the Chinese scoring branch.
     */
    private boolean mIsEnglishRecite = true;

    //背诵内容（小写）
    private String mLowercaseReciteText;
    //背诵内容
    private String mReciteText;

    /**
     * Every located word of the recite text, keyed by the lowercase word followed by its engine
     * word index, so "the" with index 3 gives "the3". Insertion order is text order, and the hint
     * methods depend on it to find the next word by position; a repeated key replaces the value
     * but keeps its first position.
     */
    private Map<String, WordDetail> mReciteTextSegmentationMap = new LinkedHashMap<>();
    /**
     * Words reached so far by recitation or hints, under the same keys and holding the same
     * WordDetail objects as the segmentation map, so a status change made through either map shows
     * in both. Order is the order in which words were first reached, which getReciteProgressList
     * keeps.
     */
    private Map<String, WordDetail> mReciteProgressMap = new LinkedHashMap<>();
    /**
     * When set before the "word" result arrives, buildWordIndexMap reveals the opening words right
     * away through reciteHintTitle.
     */
    protected boolean mIsHintTitle;

    /**
     * Word search runs on the lowercase copy, while substring calls cut the original text using
     * the indices found there; a null argument throws at toLowerCase.
     */
    public void setReciteText(String reciteText) {
        mReciteText = reciteText;
        mLowercaseReciteText = mReciteText.toLowerCase();
    }

    /**
     * Returns the raw similarity, without any scaling.
     */
    public double getSimilarity() {
        return mSimilarity;
    }

    /**
     * This getter and the other component getters return the stored raw score multiplied by
     * mSimilarity; for example, a tone score of 4 with similarity 0.5 returns 2.
     */
    public float getToneScore() {

        return mSimilarity * mToneScore;
    }

    public float getPhoneScore() {

        return mSimilarity * mPhoneScore;
    }

    public float getEmotionScore() {

        return mSimilarity * mEmotionScore;
    }

    public float getStandardScore() {

        return mSimilarity * mStandardScore;
    }

    /**
     * Returns the total score as it is, since the total already includes the similarity factor.
     */
    public float getTotalScore() {
        return mTotalScore;
    }

    /**
     * Returns the last stored ratio, or 0 when the isPPT step found it out of range.
     */
    public float getSilencePercent() {
        return mSilencePercent;
    }

    public float getFluencyScore() {

        return mSimilarity * mFluencyScore;
    }

    public float getAccuracyScore() {

        return mSimilarity * mAccuracyScore;
    }

    public float getIntegrityScore() {

        return mSimilarity * mIntegrityScore;
    }

    /**
     * Includes any trailing temporary result that has not yet been replaced.
     */
    public String getRecognizeText() {
        return mRecognizeTextBuilder.toString();
    }

    public String getMatchText() {
        return mMatchText;
    }

    /**
     * Returns the live list that getWrongCharacter fills during the isPPT scoring step.
     */
    public List<Word> getErrorWords() {
        return mErrorWords;
    }

    /**
     * Handles one engine result and then, when isPPT is true, runs the final step on everything
     * collected so far. A null result returns before either part runs.
     */
    public void handleNewSentence(ReciteResult newReciteResult, boolean isPPT) {

        if (newReciteResult == null) {
            MyLogUtil.i(TAG, "背诵内容为空，不能执行处理操作，直接返回");
            return;
        }
        // A type that matches none of the branches skips straight to the isPPT step.
        String type = newReciteResult.getType();

        if ("word".equals(type)) {
            //根据引擎返回的wordInfo列表构建单词索引集合
            buildWordIndexMap(newReciteResult.getMatchWordResult());
        } else if ("ist".equals(type)) {
            //获取当前是不是临时识别结果
            boolean isAllTimeResult = 1 == ReciteReportUtils.getIstResultType(newReciteResult.getIstResult());
            //处理识别结果
            handleIatResult(newReciteResult.getIstResult(), isAllTimeResult);

        } else if ("score".equals(type)) {

            // The VAD score text becomes the silence ratio; a null or non-numeric value throws,
            // the exception is logged, and the previous ratio is kept.
            try {
                mSilencePercent = Float.valueOf(newReciteResult.getVadScore());
            } catch (Exception e) {
                MyLogUtil.e(TAG, e.getMessage());
            }

        } else if ("ise".equals(type)) {
            //======更新提示背诵中的   文本索引对应关系
            List<Recipt.WordInfo> matchWordInfoList = newReciteResult.getMatchWordResult();
            // Each match word that is already in the segmentation map takes the engine's status
            // and joins the progress map; match words that are not in the map are ignored.
            if (matchWordInfoList != null && !matchWordInfoList.isEmpty()) {
                for (Recipt.WordInfo wordInfo : matchWordInfoList) {

                    // Side punctuation is stripped and the word lowercased exactly as in
                    // buildWordIndexMap, so the key built from the word and its index matches the
                    // stored one.
                    String word = ResultTranslateUtil.removeSidePunctuation(wordInfo.getWord(), mIsEnglishRecite);

                    if (TextUtils.isEmpty(word)) {
                        continue;
                    }
                    word = word.toLowerCase();

                    String key = word + wordInfo.getWordIdx();
                    WordDetail wordDetail = mReciteTextSegmentationMap.get(key);

                    if (wordDetail != null) {
                        MyLogUtil.i(TAG, "setErrorType:" + wordInfo.getWord() + wordInfo.getStatus());
                        //更新映射中的 错误状态 为当前的系数情况
                        wordDetail.setErrorType(wordInfo.getStatus());
                        // Putting a key that is already present keeps its original place in the
                        // progress order.
                        mReciteProgressMap.put(key, wordDetail);

                        // The latest pointer only moves forward. If the latest index is 10, a word
                        // with index 7 still has its status updated but leaves the pointer at 10.
                        if (mProgressLatestWordDetail != null && wordInfo.getWordIdx() <= mProgressLatestWordDetail.getWordIndex()) {
                            continue;
                        }
                        //更新记录最新词
                        mProgressLatestWordDetail = wordDetail;
                    }
                }
            }

            // XML evaluation of the sentence; per-word scores are copied only when this text is
            // present.
            String iseResult = newReciteResult.getIseResult();

            if (!TextUtils.isEmpty(iseResult)) {
                XmlResultParser xmlResultParser = new XmlResultParser();
                // The parser may return null; the Chinese adjustment and the score transfer below
                // both check for that.
                Result sentenceEvaluateResult = xmlResultParser.parse(iseResult);

                //是否是中文评测
                if (!mIsEnglishRecite && sentenceEvaluateResult != null) {
                    sentenceEvaluateResult.adjust();
                }
                //=====评分匹配对应记录
                // 收集评测结果列表
                mReciteResultList.add(newReciteResult);

                //=====更新 提示背诵中的 词对应  引擎评分
                Recipt.SeeInfo seeInfo = newReciteResult.getMatchResult();
                // 原始语音识别文本
                if (seeInfo != null && !TextUtils.isEmpty(seeInfo.getSeeResult()) &&
                        seeInfo.getWordListList() != null) {

                    // Maps each recognised word's position in the lowercase recognised text to its
                    // engine index. For "i like it" with words "i"(0), "like"(1) and "it"(2), the
                    // keys are "i0", "like2" and "it7", mapped to 0, 1 and 2.
                    Map<String, Integer> seeResultWordMap = new HashMap<>();// key = word + index, value=wordIdx

                    String seeResult = seeInfo.getSeeResult().toLowerCase();

                    int seeResultIndex = 0;
                    for (Recipt.WordInfo wordInfo : seeInfo.getWordListList()) {

                        if (wordInfo.getStatus() <= 1) {
                            //只包括匹配成功和匹配失败的

                            String word = ResultTranslateUtil.removeSidePunctuation(wordInfo.getWord(), mIsEnglishRecite);

                            if (TextUtils.isEmpty(word)) {
                                continue;
                            }
                            String lowerCaseWord = word.toLowerCase();
                            // The search starts after the previous hit, so repeated words map to
                            // successive occurrences; a word that is not found is skipped and the
                            // cursor stays where it was.
                            int index = seeResult.indexOf(lowerCaseWord, seeResultIndex);
                            if (index != -1) {
                                String key = lowerCaseWord + index;
                                seeResultWordMap.put(key, wordInfo.getWordIdx());

                                seeResultIndex = index + lowerCaseWord.length();
                            }
                        }
                    }
                    // A rejected evaluation transfers no word scores, but the sentence has already
                    // been added to mReciteResultList.
                    if (sentenceEvaluateResult != null && !sentenceEvaluateResult.is_rejected) {

                        List<Sentence> sentences = sentenceEvaluateResult.sentences;
                        if (sentences != null) {
                            //评测结果中的词重新从头查找
                            int evaluateIndex = 0;
                            for (Sentence sentence : sentences) {

                                List<Word> words = sentence.words;
                                if (words != null) {
                                    for (Word word : words) {
                                        String wordContent = word.content;

                                        // Evaluated words whose dp_message lies outside 0..16 are
                                        // skipped without moving the search cursor.
                                        if (word.dp_message < 0 || word.dp_message > 16) {
                                            continue;
                                        }
                                        String formatWord = ResultTranslateUtil.removeSidePunctuation(wordContent, mIsEnglishRecite);

                                        if (TextUtils.isEmpty(formatWord)) {
                                            continue;
                                        }

                                        String lowerCaseWord = formatWord.toLowerCase();

                                        // The same forward search is used again so that an
                                        // evaluated word lands on the position recorded above.
                                        // Evaluated "it" found at 7 looks up "it7", which gives
                                        // index 2, and then the segmentation key "it2".
                                        int index = seeResult.indexOf(lowerCaseWord, evaluateIndex);

                                        if (index != -1) {
                                            Integer wordIdx = seeResultWordMap.get(lowerCaseWord + index);

                                            if (wordIdx != null) {
                                                WordDetail word2Detail = mReciteTextSegmentationMap.get(lowerCaseWord + wordIdx);

                                                // Only words that already have a real match status
                                                // (not -1 and not the hint value 4) and an evaluated
                                                // dp_message of 0 receive the score, and a status of
                                                // 1 is promoted to 0.
                                                if (word2Detail != null && word2Detail.hasMatchResult() && word.dp_message == 0) {//检测是不是匹配结果中的改词
                                                    if (word2Detail.getErrorType() == 1) {//是匹配成功的且之前没有匹配成功的
                                                        word2Detail.setErrorType(0);
                                                    }
                                                    word2Detail.setScore(word.total_score);//设置得分
                                                    MyLogUtil.i(TAG, word2Detail.mContent + "--type=" + word2Detail.getErrorType() + "--score=" + word2Detail.getScore());
                                                }
                                            }

                                            // The cursor advances on every hit, even when no
                                            // engine index or word detail was found for it.
                                            evaluateIndex = index + lowerCaseWord.length();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            //拦截有交集的 原始匹配文本信息
            interceptLastMatchText();
            //当出现匹配成功后 修复缺失单词部分
            repairtMissedData();
        }
        // Final step: progress jumps to the last word of the article, every word joins the
        // progress map, and then the scores for the whole recitation are computed.
        if (isPPT) {
            //更新最新的进度为文章最后一个词
            mProgressLatestWordDetail = mArticleLatestWordDetail;
            //把所有单词加入进度
            mReciteProgressMap.putAll(mReciteTextSegmentationMap);
            //拦截有交集的 原始匹配文本信息
            interceptLastMatchText();
            //当出现匹配成功后 修复缺失单词部分
            repairtMissedData();
            if (mIsEnglishRecite) {
                // Only letters are compared, so "Hi, Tom!" becomes "hitom"; the recognised text is
                // reduced the same way before similarity is computed.
                String allReciteText = this.mReciteText.toLowerCase().replaceAll("[^a-zA-Z]*", "");
                MyLogUtil.i(TAG, "similarity（相似度）:" + mSimilarity + ", silencePercent:" + mSilencePercent);
                MyLogUtil.i(TAG, "------------calculate score（开始得分计算）------------");
                MyLogUtil.i(TAG, "sentence count（句子数）:" + mReciteResultList.size());
                float totalFluencyScore = 0;
                float totalAccuracyScore = 0;
                float totalIntegrityScore = 0;
                float totalStandardScore = 0;
                StringBuilder allSeeResultBuilder = new StringBuilder();
                int sentenceCount = 0;
                int orderNum = 0;
                String seeResult = null;
                // Each collected sentence's XML is parsed again here, and its scores and
                // recognised text are gathered.
                for (ReciteResult reciteResult : mReciteResultList) {
                    seeResult = null;
                    XmlResultParser xmlResultParser = new XmlResultParser();
                    // When parsing fails, the recognised text is rebuilt from the match words with
                    // status 0 or 1, joined without separators. The score texts then stay empty,
                    // and the sentence does not count toward sentenceCount.
                    Result result = xmlResultParser.parse(reciteResult.getIseResult());

                    String fluencyScoreText = "";
                    String standardScoreText = "";
                    String integrityScoreText = "";
                    String accuracyScoreText = "";
                    if (result != null) {
                        ArrayList<Word> wordList = new ArrayList<>();
                        for (Sentence sentence : result.sentences) {
                            wordList.addAll(sentence.words);
                        }
                        // Adds mispronounced words from this sentence to mErrorWords.
                        getWrongCharacter(wordList);

                        // Only sentences that parsed successfully count toward the averages.
                        sentenceCount++;
                        Recipt.SeeInfo seeInfo = reciteResult.getMatchResult();
                        if (seeInfo != null) {
                            seeResult = seeInfo.getSeeResult();
                        }
                        fluencyScoreText = result.fluency_score;
                        integrityScoreText = result.integrity_score;
                        accuracyScoreText = result.accuracy_score;
                        standardScoreText = result.standard_score;
                    } else {
                        StringBuilder sentenceBuilder = new StringBuilder();
                        List<Recipt.WordInfo> matchWordInfoList = reciteResult.getMatchWordResult();
                        if (matchWordInfoList != null) {
                            for (Recipt.WordInfo wordInfo : matchWordInfoList) {
                                if (wordInfo.getStatus() == 0 || wordInfo.getStatus() == 1) {
                                    sentenceBuilder.append(wordInfo.getWord());
                                }
                            }
                        }
                        seeResult = sentenceBuilder.toString();
                    }
                    // Every sentence's recognised text, fallback text included, feeds both the
                    // similarity input and the integrity denominator.
                    if (!TextUtils.isEmpty(seeResult)) {
                        allSeeResultBuilder.append(seeResult);
                    }
                    MyLogUtil.i(TAG, "sentence(句子位置):" + orderNum + " fluencyScore(流畅度)：" + fluencyScoreText
                            + ", integrityScore(完整度):" + integrityScoreText
                            + ", accuracyScore(精确度):" + accuracyScoreText
                            + ", standardScore(标准度)" + standardScoreText
                            + ", sentenceLength(句子长度):" + (seeResult == null ? 0 : seeResult.length()));
                    // Integrity is weighted by the length of the sentence text, so longer
                    // sentences count more. An exception on one field skips the remaining fields
                    // of that sentence.
                    try {
                        totalFluencyScore += NumberParseUtil.parseFloat(fluencyScoreText);
                        totalIntegrityScore += NumberParseUtil.parseFloat(integrityScoreText) * (seeResult == null ? 0 : seeResult.length());
                        totalAccuracyScore += NumberParseUtil.parseFloat(accuracyScoreText);
                        totalStandardScore += NumberParseUtil.parseFloat(standardScoreText);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    orderNum++;
                }
                //计算相似度
                mSimilarity = ResultTranslateUtil.similarity(allSeeResultBuilder.toString().toLowerCase().replaceAll("[^a-zA-Z]*", ""), allReciteText);
                adjust(mSimilarity, 0, 1f);
                float avgFluencyScore = 0;
                float avgAccuracyScore = 0;
                float avgStandardScore = 0;
                // Without any parsed sentence the averages stay 0 and no division by zero occurs.
                if (sentenceCount > 0) {
                    avgFluencyScore = totalFluencyScore / sentenceCount;
                    avgAccuracyScore = totalAccuracyScore / sentenceCount;
                    avgStandardScore = totalStandardScore / sentenceCount;
                }
                // The denominator is the total recognised length, including spaces and
                // punctuation; when nothing was recognised, the full recite text length is used
                // instead.
                int allEvalTextLength = allSeeResultBuilder.length();
                if (allEvalTextLength == 0) {
                    allEvalTextLength = mReciteText.length();
                }
                MyLogUtil.i(TAG, "allEvalTextLength(整体文本长度):" + allEvalTextLength);
                // Length-weighted average integrity. Sentence A with integrity 5 and length 20
                // plus sentence B with integrity 2 and length 10 gives (100 + 20) / 30 = 4.
                mIntegrityScore = (totalIntegrityScore / allEvalTextLength);
                mIntegrityScore = adjust(mIntegrityScore, 0, 5);
                MyLogUtil.i(TAG, "avgFluencyScore(平均流畅度):" + avgFluencyScore
                        + ", avgAccuracyScore(平均精确度):" + avgAccuracyScore
                        + ", avgStandardScore(平均标准度):" + avgStandardScore
                        + ", mIntegrityScore(平均完整度):" + mIntegrityScore);
                // Integrity as a fraction of the maximum of 5; for example, 2 gives 0.4.
                float integrityScorePercent = mIntegrityScore / 5;
                MyLogUtil.i(TAG, "integrityScorePercent(完整度百分比):" + integrityScorePercent);
                if (mSilencePercent < 0 || mSilencePercent > 1) {
                    mSilencePercent = 0;
                }
                // Silence reduces fluency quadratically: an average of 4 with silence 0.5 gives 4
                // × (1 − 0.25) = 3.
                mFluencyScore = (float) (avgFluencyScore * (1 - Math.pow(mSilencePercent, 2)));
                mFluencyScore = adjust(mFluencyScore, 0, 5);
                MyLogUtil.i(TAG, "mFluencyScore(引擎流畅度得分):" + mFluencyScore);
                // Below half integrity the score is scaled by that fraction, so fluency 3 with
                // fraction 0.4 becomes 1.2. The accuracy and standard blocks below apply the same
                // rule.
                if (integrityScorePercent < 0.5f) {//完整度达到 50%以上给流利度和准确度
                    mFluencyScore = mFluencyScore * integrityScorePercent;
                    MyLogUtil.i(TAG, "integrityScorePercent < 0.5, recalculate mFluencyScore(计算后流畅度得分):" + mFluencyScore);
                }
                mAccuracyScore = avgAccuracyScore;
                mAccuracyScore = adjust(mAccuracyScore, 0, 5);
                MyLogUtil.i(TAG, "mAccuracyScore(引擎精确度得分):" + mAccuracyScore);
                if (integrityScorePercent < 0.5f) {//完整度达到 50%以上给流利度和准确度
                    mAccuracyScore = mAccuracyScore * integrityScorePercent;
                    MyLogUtil.i(TAG, "integrityScorePercent < 0.5, recalculate mAccuracyScore(计算后精确度得分):" + mAccuracyScore);
                }
                mStandardScore = avgStandardScore;
                mStandardScore = adjust(mStandardScore, 0, 5);
                MyLogUtil.i(TAG, "mStandardScore(引擎标准度得分):" + mStandardScore);
                if (integrityScorePercent < 0.5f) {//完整度达到 50%以上给流利度和准确度
                    mStandardScore = mStandardScore * integrityScorePercent;
                    MyLogUtil.i(TAG, "integrityScorePercent < 0.5, recalculate(计算后标准度得分):" + mStandardScore);
                }
                // The weights 0.2 accuracy, 0.1 standard, 0.2 fluency and 0.5 integrity sum to 1,
                // and the result is scaled by similarity. Accuracy 4, standard 4, fluency 3,
                // integrity 5 and similarity 0.9 give (0.8 + 0.4 + 0.6 + 2.5) × 0.9 = 3.87.
                mTotalScore = (float) (mSimilarity * (mAccuracyScore * 0.2f + mStandardScore * 0.1f + mFluencyScore * 0.2f + mIntegrityScore * 0.5f));
                mTotalScore = adjust(mTotalScore, 0, 5);
                MyLogUtil.i(TAG, "最终得分：" + mTotalScore + ", integrityScore(完整度得分):" + mIntegrityScore
                        + ", fluencyScore(流畅度得分):" + mFluencyScore
                        + ", accuracyScore(精确度得分):" + avgAccuracyScore
                        + ", mStandardScore(标准度得分):" + mStandardScore);
                MyLogUtil.i(TAG, "------------calculate finish------------");

            } else {
                //中文忽略标点和英文，评测
                String allReciteText = this.mReciteText.toLowerCase()
                        .replaceAll("[^\\u4e00-\\u9fa5]", "");
                MyLogUtil.i(TAG, "reciteText = " + allReciteText);
                MyLogUtil.i(TAG, "similarity(相似度):" + mSimilarity + ", silencePercent = " + mSilencePercent);
                MyLogUtil.i(TAG, "------------calculate score(开始得分计算)------------");
                MyLogUtil.i(TAG, "sentence count(句子数):" + mReciteResultList.size());
                float totalFluencyScore = 0;
                float totalToneScore = 0;
                float totalPhoneScore = 0;
                float totalEmotionScore = 0;
                float totalIntegrityScore = 0;
                float totalAccuracyScore = 0;
                StringBuilder allSeeResultBuilder = new StringBuilder();
                int sentenceCount = 0;
                int orderNum = 0;
                // Works like the English loop, but collects tone, phone and emotion scores instead
                // of the standard score.
                for (ReciteResult reciteResult : mReciteResultList) {
                    XmlResultParser xmlResultParser = new XmlResultParser();
                    Result result = xmlResultParser.parse(reciteResult.getIseResult());

                    ArrayList<Word> wordList = new ArrayList<>();
                    String seeResult = null;
                    String fluencyScoreText = "";
                    String toneScoreText = "";
                    String phoneScoreText = "";
                    String emotionScoreText = "";
                    String integrityScoreText = "";
                    String accuracyScoreText = "";
                    if (result != null) {
                        for (Sentence sentence : result.sentences) {
                            wordList.addAll(sentence.words);
                        }
                        getWrongCharacter(wordList);

                        sentenceCount++;
                        Recipt.SeeInfo seeInfo = reciteResult.getMatchResult();
                        // When the recognised text has several lines and the first is not empty,
                        // only the first line is kept, so "ab\ncd" becomes "ab".
                        seeResult = seeInfo != null ? seeInfo.getSeeResult() : null;
                        if (!TextUtils.isEmpty(seeResult)) {
                            String[] seeResultArray = TextUtils.split(seeResult, "\n");
                            //原始结果有多行时只取第一行
                            if (seeResultArray != null && seeResultArray.length >= 2 && !TextUtils.isEmpty(seeResultArray[0])) {
                                seeResult = seeResultArray[0];
                            }
                        }
                        fluencyScoreText = result.fluency_score;
                        integrityScoreText = result.integrity_score;
                        accuracyScoreText = result.accuracy_score;
                        toneScoreText = result.tone_score;
                        phoneScoreText = result.phone_score;
                        emotionScoreText = result.emotion_score;
                    } else {
                        StringBuilder sentenceBuilder = new StringBuilder();
                        List<Recipt.WordInfo> matchWordInfoList = reciteResult.getMatchWordResult();
                        if (matchWordInfoList != null) {
                            for (Recipt.WordInfo wordInfo : matchWordInfoList) {
                                if (wordInfo.getStatus() == 0 || wordInfo.getStatus() == 1) {
                                    sentenceBuilder.append(wordInfo.getWord());
                                }
                            }
                        }
                        seeResult = sentenceBuilder.toString();
                    }
                    if (!TextUtils.isEmpty(seeResult)) {
                        allSeeResultBuilder.append(seeResult);
                    }
                    //计算相似度
                    String replaceText = allSeeResultBuilder.toString().toLowerCase()
                            .replaceAll("[^\\u4e00-\\u9fa5]", "");
                    mSimilarity = ResultTranslateUtil.similarity(replaceText, allReciteText);
                    adjust(mSimilarity, 0, 1f);
                    MyLogUtil.i(TAG, "similarity = " + mSimilarity + ", silencePercent = " + mSilencePercent);
                    MyLogUtil.i(TAG, "sentence " + orderNum + " fluencyScore = " + fluencyScoreText
                            + ", toneScore = " + toneScoreText
                            + ", phoneScore = " + phoneScoreText
                            + ", emotionScore = " + emotionScoreText
                            + ", integrityScore = " + integrityScoreText
                            + ", accuracyScore = " + accuracyScoreText
                            + ", sentenceLength = " + (seeResult == null ? 0 : seeResult.length()));
                    try {
                        totalFluencyScore += NumberParseUtil.convertString(fluencyScoreText);
                        // Integrity is weighted by sentence length here as well.
                        totalIntegrityScore += (NumberParseUtil.convertString(integrityScoreText) * (seeResult == null ? 0 : seeResult.length()));
                        totalAccuracyScore += NumberParseUtil.convertString(accuracyScoreText);
                        totalToneScore += NumberParseUtil.convertString(toneScoreText);
                        totalPhoneScore += NumberParseUtil.convertString(phoneScoreText);
                        totalEmotionScore += NumberParseUtil.convertString(emotionScoreText);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    orderNum++;
                }
                float avgFluencyScore = 0;
                float avgAccuracyScore = 0;
                float avgToneScore = 0;
                float avgPhoneScore = 0;
                float avgEmotionScore = 0;
                if (sentenceCount > 0) {
                    avgFluencyScore = totalFluencyScore / sentenceCount;
                    avgAccuracyScore = totalAccuracyScore / sentenceCount;
                    avgToneScore = totalToneScore / sentenceCount;
                    avgPhoneScore = totalPhoneScore / sentenceCount;
                    avgEmotionScore = totalEmotionScore / sentenceCount;
                }
                int allEvalTextLength = allSeeResultBuilder.length();
                if (allEvalTextLength == 0) {
                    allEvalTextLength = mReciteText.length();
                }
                MyLogUtil.i(TAG, "allEvalTextLength(评测文本长度):" + allEvalTextLength);
                // The same length-weighted integrity as in the English branch, clamped to 0..5.
                mIntegrityScore = (totalIntegrityScore / allEvalTextLength);
                mIntegrityScore = adjust(mIntegrityScore, 0, 5);
                MyLogUtil.i(TAG, "avgFluencyScore(平均流畅度)" + avgFluencyScore
                        + ", avgAccuracyScore(平均精确度):" + avgAccuracyScore
                        + ", avgToneScore(平均语气度):" + avgToneScore
                        + ", avgPhoneScore()" + avgPhoneScore
                        + ", avgEmotionScore(平均情感度):" + avgEmotionScore
                        + ", mIntegrityScore(平均完整度):" + mIntegrityScore);
                float integrityScorePercent = mIntegrityScore / 5;
                MyLogUtil.i(TAG, "integrityScorePercent（完整度百分比）：" + integrityScorePercent);
                if (mSilencePercent < 0 || mSilencePercent > 1) {
                    mSilencePercent = 0;
                }
                // The same quadratic silence penalty; after it, each component is clamped and then
                // scaled when integrity is below half.
                mFluencyScore = (float) (avgFluencyScore * (1 - Math.pow(mSilencePercent, 2)));
                mFluencyScore = adjust(mFluencyScore, 0, 5);
                MyLogUtil.i(TAG, "mFluencyScore(引擎流畅度得分):" + mFluencyScore);
                if (integrityScorePercent < 0.5f) {//完整度达到 50%以上给流利度和准确度
                    mFluencyScore = mFluencyScore * integrityScorePercent;
                    MyLogUtil.i(TAG, "integrityScorePercent < 0.5, recalculate mFluencyScore(计算后流畅度得分):" + mFluencyScore);
                }
                mAccuracyScore = avgAccuracyScore;
                mAccuracyScore = adjust(mAccuracyScore, 0, 5);
                MyLogUtil.i(TAG, "mAccuracyScore(引擎精确度得分):" + mAccuracyScore);
                if (integrityScorePercent < 0.5f) {//完整度达到 50%以上给流利度和准确度
                    mAccuracyScore = mAccuracyScore * integrityScorePercent;
                    MyLogUtil.i(TAG, "integrityScorePercent < 0.5, recalculate mAccuracyScore(计算后精确度得分):" + mAccuracyScore);
                }
                mToneScore = avgToneScore;
                mToneScore = adjust(mToneScore, 0, 5);
                MyLogUtil.i(TAG, "mToneScore(引擎语气得分):" + mToneScore);
                if (integrityScorePercent < 0.5f) {//完整度达到 50%以上给流利度和准确度
                    mToneScore = mToneScore * integrityScorePercent;
                    MyLogUtil.i(TAG, "integrityScorePercent < 0.5, recalculate mToneScore(计算后语气得分):" + mToneScore);
                }
                mPhoneScore = avgPhoneScore;
                mPhoneScore = adjust(mPhoneScore, 0, 5);
                MyLogUtil.i(TAG, "mPhoneScore(引擎声音得分):" + mPhoneScore);
                if (integrityScorePercent < 0.5f) {//完整度达到 50%以上给流利度和准确度
                    mPhoneScore = mPhoneScore * integrityScorePercent;
                    MyLogUtil.i(TAG, "integrityScorePercent < 0.5, recalculate mPhoneScore(计算后声音得分):" + mPhoneScore);
                }
                mEmotionScore = avgEmotionScore;
                mEmotionScore = adjust(mEmotionScore, 0, 5);
                MyLogUtil.i(TAG, "mEmotionScore(引擎情感度得分):" + mEmotionScore);
                if (integrityScorePercent < 0.5f) {//完整度达到 50%以上给流利度和准确度
                    mEmotionScore = mEmotionScore * integrityScorePercent;
                    MyLogUtil.i(TAG, "integrityScorePercent < 0.5, recalculate mEmotionScore(计算后情感度得分):" + mEmotionScore);
                }
                // The weights 0.1 tone, 0.1 phone, 0.1 emotion, 0.2 fluency and 0.5 integrity sum
                // to 1; accuracy does not enter this total, though getAccuracyScore still returns
                // it. All components at 5 with similarity 1 give 0.5 + 0.5 + 0.5 + 1 + 2.5 = 5.
                mTotalScore = (float) (mSimilarity * (mToneScore * 0.1f + mPhoneScore * 0.1f + mEmotionScore * 0.1f + mFluencyScore * 0.2f + mIntegrityScore * 0.5f));
                mTotalScore = adjust(mTotalScore, 0, 5);
                MyLogUtil.i(TAG, "最终得分" + mTotalScore + ", integrityScore(完整度得分):" + mIntegrityScore
                        + ", fluencyScore(流利度得分):" + mFluencyScore
                        + ", accuracyScore(精确度得分，其实是平均值)" + avgAccuracyScore);
                MyLogUtil.i(TAG, "------------calculate finish------------");
            }
        }
    }


    /**
     * Appends the words of one recognition result to the accumulated text. A result marked
     * temporary is replaced by the next non-empty one: "hello" plus temporary "wor" becomes
     * "hellowor", and a following "world" first cuts the 3 characters, then appends, giving
     * "helloworld". Empty input changes nothing.
     */
    private void handleIatResult(String iatResult, boolean isAllTimeResult) {
        if (!TextUtils.isEmpty(iatResult)) {
            if (mRecognizeTempTextLength > 0) {
                //上一次缓存的临时文字长度大于0，需要从StringBuilder中删掉
                mRecognizeTextBuilder.delete(mRecognizeTextBuilder.length() - mRecognizeTempTextLength, mRecognizeTextBuilder.length());
                mRecognizeTempTextLength = 0;
            }
            try {
                // The JSON is walked through cn, st and rt; a missing level throws, and the
                // exception is caught. By then the previous temporary tail has already been
                // removed.
                IatResult iatResultBean = GsonUtils.fromJson(iatResult, IatResult.class);
                if (iatResultBean != null) {
                    StringBuilder resultBuilder = new StringBuilder();
                    // Words are taken from every rt, ws and cw entry in order and concatenated
                    // without separators.
                    List<IatResult.CnBean.StBean.RtBean> resultArray = iatResultBean.getCn().getSt().getRt();
                    for (IatResult.CnBean.StBean.RtBean rtBean : resultArray) {
                        List<IatResult.CnBean.StBean.RtBean.WsBean> wsBeanList = rtBean.getWs();
                        for (IatResult.CnBean.StBean.RtBean.WsBean wsBean : wsBeanList) {
                            List<IatResult.CnBean.StBean.RtBean.WsBean.CwBean> cwBeanList = wsBean.getCw();
                            for (IatResult.CnBean.StBean.RtBean.WsBean.CwBean cwBean : cwBeanList) {
                                resultBuilder.append(cwBean.getW());
                            }
                        }
                    }
                    mRecognizeTextBuilder.append(resultBuilder.toString());
                    //判断是不是临时结果，是的话需要缓存下本次识别的文字长度，用于下次识别结果到来的时候删除掉
                    if (isAllTimeResult) {
                        mRecognizeTempTextLength = resultBuilder.toString().length();
                    } else {
                        mRecognizeTempTextLength = 0;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    //根据单词在背诵内容中的位置构建单词索引集合
    private void buildWordIndexMap(List<Recipt.WordInfo> wordInfoList) {
        if (wordInfoList == null) {
            return;
        }
        int articleSetting = 0;//每次开始搜索的位置
        int wordIdx = 0;
        for (Recipt.WordInfo wordInfo : wordInfoList) {

            String word = ResultTranslateUtil.removeSidePunctuation(wordInfo.getWord(), mIsEnglishRecite);

            if (TextUtils.isEmpty(word)) {
                continue;
            }
            word = word.toLowerCase();

            int index = mLowercaseReciteText.indexOf(word, articleSetting);

            // A word that cannot be found is left out of the map, and the search position stays
            // unchanged.
            if (index != -1) {    //找到这个单词 并记录起始位置
                WordDetail wordDetail = new WordDetail();
                wordDetail.setContent(word);
                wordDetail.setStartIndex(index);
                // Every word starts with status 1, which isMissing reports as missing, until a
                // match status arrives.
                wordDetail.setErrorType(1);
                // The end index is inclusive, so "cat" starting at 2 ends at 4.
                wordDetail.setEndIndex(word.length() + index - 1);
                wordDetail.setWordIndex(wordInfo.getWordIdx());
                String key = word + wordInfo.getWordIdx();
                mReciteTextSegmentationMap.put(key, wordDetail);

                articleSetting = index + word.length();

                // Only an index greater than every earlier one, and greater than 0, replaces the
                // article's last word.
                if (wordIdx < wordInfo.getWordIdx()) {
                    wordIdx = wordInfo.getWordIdx();
                    mArticleLatestWordDetail = wordDetail;
                }
            }
        }
        //需要提示标题时直接提示标题
        if (isHintTitle()) {
            reciteHintTitle();
        }
    }

    /**
     * Returns the live map, not a copy.
     */
    public Map<String, WordDetail> getReciteProgressMap() {
        return mReciteProgressMap;
    }

    /**
     * Builds a fresh list of library WordDetail copies in progress order; the engine word index is
     * not copied.
     */
    public List<dalrovia.down.com.lib_speech_engine.result.entity.WordDetail> getReciteProgressList() {
        List<dalrovia.down.com.lib_speech_engine.result.entity.WordDetail> reciteProgressList = new ArrayList<>();
        interceptData(mReciteProgressMap, reciteProgressList);
        return reciteProgressList;
    }

    /**
     * Reveals the two words after the latest reached word in text order and marks them with status
     * 4. With 10 words and the latest at position 7, positions 8 and 9 are revealed (7 is not
     * greater than 10 − 2 − 1); with the latest at 8 it returns false. With no latest word, or a
     * latest key not in the map, it starts from the first word.
     */
    public boolean reciteHint() {
        int articleWordCount = mReciteTextSegmentationMap.size();
        String[] keyArray = new String[articleWordCount];
        keyArray = mReciteTextSegmentationMap.keySet().toArray(keyArray);
        List<String> keyList = Arrays.asList(keyArray);
        int rightPlace = -1;
        if (mProgressLatestWordDetail != null) {
            //找到最新一个提示的位置
            String latestKey = mProgressLatestWordDetail.getContent() + mProgressLatestWordDetail.getWordIndex();
            rightPlace = keyList.indexOf(latestKey);
        }
        //校验提示词后面是否还有
        if (rightPlace > (articleWordCount - HINT_WORD_COUNT - 1)) {
            return false;
        }
        for (int i = 0; i < HINT_WORD_COUNT; i++) {
            String curKey = keyList.get(++rightPlace);
            WordDetail wordDetail = mReciteTextSegmentationMap.get(curKey);
            if (wordDetail != null) {
                wordDetail.setErrorType(4);
                mReciteProgressMap.put(curKey, wordDetail);
                mProgressLatestWordDetail = wordDetail;
                // mMatchText becomes the original text up to and including the revealed word, so
                // an end index of 4 gives substring(0, 5).
                mMatchText = mReciteText.substring(0, wordDetail.getEndIndex() + 1);
            }
        }
        return true;
    }

    /**
     * Must be called before the "word" result for the opening words to be revealed automatically.
     */
    public void setHintTitle() {
        mIsHintTitle = true;
    }

    private boolean isHintTitle() {
        return mIsHintTitle;
    }

    /**
     * Reveals the first six words with status 4, but only when nothing has been reached yet. Since
     * rightPlace starts at −1, the guard returns false exactly when the text has fewer than six
     * located words.
     */
    public boolean reciteHintTitle() {
        if (mReciteProgressMap.size() > 0) {//当前存在提示的内容 则不进行置标题的操作
            return false;
        }
        int articleWordCount = mReciteTextSegmentationMap.size();
        String[] keyArray = new String[articleWordCount];
        keyArray = mReciteTextSegmentationMap.keySet().toArray(keyArray);
        List<String> keyList = Arrays.asList(keyArray);
        int rightPlace = -1;
        if (rightPlace > (articleWordCount - 6 - 1)) {
            return false;
        }

        for (int i = 0; i < 6; i++) {
            String curKey = keyList.get(++rightPlace);
            WordDetail wordDetail = mReciteTextSegmentationMap.get(curKey);
            if (wordDetail != null) {
                wordDetail.setErrorType(4);
                mReciteProgressMap.put(curKey, wordDetail);
                mProgressLatestWordDetail = wordDetail;
                mMatchText = mReciteText.substring(0, wordDetail.getEndIndex() + 1);
            }
        }
        return true;
    }

    public void setEnglishRecite(boolean englishRecite) {
        mIsEnglishRecite = englishRecite;
    }

    /**
     * Returns −1 when no word has been reached.
     */
    public int getLatestWordIndex() {
        return mProgressLatestWordDetail != null ? mProgressLatestWordDetail.getWordIndex() : -1;
    }

    public int getWordCount() {
        return mReciteTextSegmentationMap.size();
    }

    /**
     * Collects mispronounced words. Content containing "sil" or "fil" is skipped, and because the
     * outer check already requires dp_message 0, a word is added only when getSyllStatus returns a
     * non-zero value.
     */
    private void getWrongCharacter(ArrayList<Word> wordList) {
        for (int m = 0; m < wordList.size(); m++) {
            Word character = wordList.get(m);
            if (character != null && character.dp_message == 0) {
                if (character.content.contains("silv") || character.content.contains("fil") || character.content.contains("sil")) {
                    continue;
                }
                if (character.dp_message != 0 || getSyllStatus(character.sylls) != 0) {
                    mErrorWords.add(character);
                }

            }
        }
    }

    /**
     * Returns 1 at the first syllable whose dp_message is 1, or at any phone with a non-zero
     * dp_message or perr_msg; otherwise it returns 0, including for an empty list.
     */
    private int getSyllStatus(List<Syll> sylls) {
        int flag = 0;
        for (int j = 0; j < sylls.size(); j++) {
            Syll syll = sylls.get(j);
            if (syll.dp_message == 1) {
                flag = 1;
                break;
            }
            ArrayList<Phone> phones = syll.phones;
            for (int k = 0; k < phones.size(); k++) {
                Phone phone = phones.get(k);
                if (phone.dp_message == 0 && phone.perr_msg == 0) {
                    flag = 0;
                } else {
                    return 1;
                }
            }
        }
        return flag;
    }

    /**
     * Copies start, end, status, content and score into the library type, keeping the map's order.
     */
    private void interceptData(Map<String, WordDetail> wordDetailMap, List<dalrovia.down.com.lib_speech_engine.result.entity.WordDetail> reciteResultList) {
        for (Map.Entry<String, WordDetail> wordDetailEntry : wordDetailMap.entrySet()) {
            WordDetail wordDetail = wordDetailEntry.getValue();
            dalrovia.down.com.lib_speech_engine.result.entity.WordDetail reciteResultWordDetail = new dalrovia.down.com.lib_speech_engine.result.entity.WordDetail();
            reciteResultWordDetail.setStartIndex(wordDetail.getStartIndex());
            reciteResultWordDetail.setErrorType(wordDetail.getErrorType());
            reciteResultWordDetail.setContent(wordDetail.getContent());
            reciteResultWordDetail.setEndIndex(wordDetail.getEndIndex());
            reciteResultWordDetail.setScore(wordDetail.getScore());
            reciteResultList.add(reciteResultWordDetail);
        }
    }

    private void interceptLastMatchText() {
        if (mProgressLatestWordDetail != null) {
            int endIndex = mProgressLatestWordDetail.getEndIndex() + 1;
            String[] keyArray = new String[mReciteTextSegmentationMap.size()];
            keyArray = mReciteTextSegmentationMap.keySet().toArray(keyArray);
            List<String> keyList = Arrays.asList(keyArray);
            if (keyList.size() > 0) {
                String lastKey = keyList.get(keyList.size() - 1);//找到最后一个词
                WordDetail lastWordDetail = mReciteTextSegmentationMap.get(lastKey);//最后一个词
                if (mProgressLatestWordDetail == lastWordDetail) {
                    endIndex = mReciteText.length();
                }
            }
            mMatchText = mReciteText.substring(0, endIndex);
        }
    }

    /**
     * Turns every hinted word (status 4) back into status 1, so a hint shows as missing after the
     * next "ise" result or final step unless the engine later matches it.
     */
    private void repairtMissedData() {
        for (Map.Entry<String, WordDetail> wordDetailEntry : mReciteProgressMap.entrySet()) {
            WordDetail wordDetail = wordDetailEntry.getValue();
            if (wordDetail.getErrorType() == 4) {
                wordDetail.setErrorType(1);
            }
        }
    }

    /**
     * Clamps to [min, max], so adjust(6, 0, 5) gives 5. The caller's variable changes only if the
     * return value is assigned, and NaN passes through unchanged because both comparisons are
     * false.
     */
    private static float adjust(float number, float min, float max) {
        if (number < min)
            number = min;
        else if (number > max)
            number = max;
        return number;
    }

    /**
     * One word of the recite text: its inclusive character span, engine word index, status and
     * score. Every field defaults to −1, meaning unset.
     */
    public static class WordDetail implements Serializable {
        private int mStartIndex = -1;
        private int mEndIndex = -1;
        private int mWordIndex = -1;
        private String mContent;
        private int mErrorType = -1;
        private double mScore = -1;

        public int getWordIndex() {
            return mWordIndex;
        }

        public void setWordIndex(int wordIndex) {
            this.mWordIndex = wordIndex;
        }

        /**
         * Status 1 is the value assigned when the word is located, and it stays until a match sets
         * another status.
         */
        public boolean isMissing() {
            return mErrorType == 1;
        }

        /**
         * False for −1 (no status yet) and for 4 (only revealed by a hint), so hinted words never
         * receive evaluation scores.
         */
        public boolean hasMatchResult() {
            return mErrorType != -1 && mErrorType != 4;
        }

        public String getContent() {
            return mContent;
        }

        public void setContent(String content) {
            this.mContent = content;
        }

        public int getStartIndex() {
            return mStartIndex;
        }

        public void setStartIndex(int startIndex) {
            this.mStartIndex = startIndex;
        }

        public int getEndIndex() {
            return mEndIndex;
        }

        public void setEndIndex(int endIndex) {
            this.mEndIndex = endIndex;
        }

        public int getErrorType() {
            return mErrorType;
        }

        public void setErrorType(int errorType) {
            this.mErrorType = errorType;
        }

        public double getScore() {
            return mScore;
        }

        public void setScore(double score) {
            this.mScore = score;
        }
    }
}
