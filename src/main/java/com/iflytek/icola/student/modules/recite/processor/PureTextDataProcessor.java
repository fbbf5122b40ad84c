/*
 * Builds the display text for a plain-text recitation: it copies progress entries into word
 * details, can collapse missing words into single stars, and can append one "* " per unrecited
 * word so the learner sees how much remains. processData runs the steps in a fixed order, because
 * star replacement shortens the text and must finish before the placeholder start is measured;
 * buildResult then packages text, word details and that start. The passage held by DataProcessor
 * is only read, so one processor can be called repeatedly with a growing match.
 */
package com.iflytek.icola.student.modules.recite.processor;

import android.text.TextUtils;

import com.iflytek.icola.student.modules.recite.entity.ReciteResultWrapper;
import com.iflytek.icola.student.modules.recite.helper.WordHelper;

import dalrovia.down.com.lib_speech_engine.result.entity.WordDetail;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PureTextDataProcessor extends DataProcessor {
    private static final String TAG = "dev——————>文字渲染(PureTextDataProcessor)";

    public PureTextDataProcessor(String originText) {
        super(originText);
    }

    @Override
    public ReciteResultWrapper processData(String matchText,
                                           Map<String, ReciteResultResolver.WordDetail> progressMap,
                                           boolean isFinal,
                                           boolean isShowLeakyRecite,
                                           boolean isShowUnrecitedText,
                                           boolean isEnglishRecite) {
        // A final result treats the whole passage as matched, so the unrecited tail taken below is
        // empty.
        if (isFinal) {
            matchText = mOriginSb.toString();
        }
        // An empty match or missing progress yields null rather than an empty result.
        if (TextUtils.isEmpty(matchText)||progressMap==null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(matchText);
        List<WordDetail> wordDetails = new ArrayList<>();
        //拦截数据
        interceptData(progressMap, wordDetails);
        // Index in sb where the unrecited placeholder begins; stays -1 when no placeholder is
        // added.
        int mReadWordPosition = -1;

        // Runs before the placeholder is appended, so the shortened length, not the original one,
        // sets the placeholder start.
        if (!isShowLeakyRecite) {
            setStarStr(sb, wordDetails);
        }

        if (isShowUnrecitedText) {
            int textLength = mOriginSb.length();
            int matchLength = matchText.length();
            // A match longer than the passage leaves no tail, so nothing is appended and the
            // position stays -1.
            if (matchLength <= textLength) {
                String unRecitedText = mOriginSb.substring(matchLength);

                int wordCount = isEnglishRecite ? WordHelper.getWordEnCount(unRecitedText) : WordHelper.getWordCnCount(unRecitedText);
                if (wordCount > 0) {
                    mReadWordPosition = sb.length();
                }
                // Line breaks are kept so the placeholder keeps the passage's line layout;
                // every word of each line becomes "* ".
                String[] lines = wordCount > 0 ? unRecitedText.split("\n", -1) : new String[0];
                for (int l = 0; l < lines.length; l++) {
                    // The separator goes before every line after the first, so k lines give k-1
                    // breaks; split with limit -1 keeps trailing empty lines, so a trailing
                    // newline in the passage still produces one.
                    if (l > 0) {
                        sb.append('\n');
                    }
                    if (TextUtils.isEmpty(lines[l])) {
                        continue;
                    }
                    int lineCount = isEnglishRecite ? WordHelper.getWordEnCount(lines[l]) : WordHelper.getWordCnCount(lines[l]);
                    // If the counter gives 2 for "ab cd" and 1 for "ef", the tail "ab cd\nef"
                    // becomes "* * \n* ".
                    for (int i = 0; i < lineCount; i++) {
                        sb.append("* ");
                    }
                }
            }
        }

        return buildResult(sb, wordDetails, mReadWordPosition);
    }

    /**
     * 构建结果
     *
     * @param sb                文本
     * @param wordDetails       分词信息
     * @param mReadWordPosition
     * @return
     */
    private ReciteResultWrapper buildResult(StringBuilder sb, List<WordDetail> wordDetails, int mReadWordPosition) {
        // Always marked as non-dialogue; the same index is stored as both the star start and the
        // read position.
        ReciteResultWrapper mResultWrapper = new ReciteResultWrapper();
        mResultWrapper.setDialogue(false);

        ReciteResultWrapper.PureTextResult mPureTextResult = new ReciteResultWrapper.PureTextResult();
        mPureTextResult.setMatchText(sb.toString());
        mPureTextResult.setStarInitPosition(mReadWordPosition);
        mPureTextResult.mReadWordPosition = mReadWordPosition;
        mPureTextResult.setWordDetails(wordDetails);

        mResultWrapper.setPureTextResult(mPureTextResult);
        return mResultWrapper;
    }

    /**
     * 设置含有*的文本
     *
     * @param sb          文本
     * @param wordDetails 分词信息
     */
    private void setStarStr(StringBuilder sb, List<WordDetail> wordDetails) {
        hiddenMissingWord(sb, wordDetails);
    }

    /**
     * 开启默写模式时 替换文本字符为 * 并更改分词信息
     *
     * @param sb          文本
     * @param mWordDetail 分词信息
     */
    public static void hiddenMissingWord(StringBuilder sb, List<WordDetail> mWordDetail) {
        if (mWordDetail == null || mWordDetail.size() == 0 || TextUtils.isEmpty(sb)) {
            return;
        }
        // Characters removed so far; every later index is shifted left by it. Entries must come in
        // ascending start order with inclusive end indexes for the shift to land correctly.
        int removeLen = 0;
        for (WordDetail wordDetail : mWordDetail) {
            int startIndex = wordDetail.getStartIndex();
            int endIndex = wordDetail.getEndIndex();
            if (wordDetail.isIsMissing()) {

                // Example: a missing word at 2..4 becomes one '*' at 2, removeLen grows by 2, and
                // a following word at 6..7 moves to 4..5.
                sb.replace(startIndex - removeLen, endIndex - removeLen + 1, "*");
                wordDetail.setContent("*");
                wordDetail.setStartIndex(startIndex - removeLen);
                wordDetail.setEndIndex(startIndex - removeLen);
                removeLen += endIndex - startIndex;
            } else {
                wordDetail.setStartIndex(startIndex - removeLen);
                wordDetail.setEndIndex(endIndex - removeLen);
            }
        }
    }

    /**
     * 数据拦截 将进度数据转换为分词信息
     *
     * @param reciteProgressMap
     * @param wordDetails
     */
    private void interceptData(Map<String, ReciteResultResolver.WordDetail> reciteProgressMap, List<WordDetail> wordDetails) {
        // Fields are copied one by one into the speech library's WordDetail type; the list follows
        // the map's iteration order.
        for (Map.Entry<String, ReciteResultResolver.WordDetail> entry : reciteProgressMap.entrySet()) {
            ReciteResultResolver.WordDetail wordDetail = entry.getValue();
            WordDetail item = new WordDetail();
            item.setStartIndex(wordDetail.getStartIndex());
            item.setErrorType(wordDetail.getErrorType());
            item.setContent(wordDetail.getContent());
            item.setEndIndex(wordDetail.getEndIndex());
            item.setScore(wordDetail.getScore());
            wordDetails.add(item);
        }
    }
}
