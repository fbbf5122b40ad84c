/*
 * Builds styled text for recitation screens and reports from a passage and word details. Each word
 * detail carries inclusive start and end character indexes, so spans cover start to end + 1, and
 * words outside the text are skipped. The recitation variant colors everything as very good, then
 * layers each word's own color and the tip color over the placeholder stars; the report variant
 * uses only word colors. Every non-null result gets a first-line indent across the whole text.
 */
package com.iflytek.icola.student.modules.recite.utils;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

import com.iflytek.base.utils.ListUtils;
import com.iflytek.icola.student.R;

import dalrovia.down.com.lib_speech_engine.result.entity.WordDetail;

import java.util.List;

/**
 * 背诵评测结果渲染
 */
public class EvalHighlightedStringGenerator {


    /**
     * 背诵评测结果渲染(整题背诵时)
     *
     * @param mWrapper
     * @param context
     * @return
     */
    public static SpannableStringBuilder generatorReciteSpanString(ReciteParameters mWrapper, Context context) {

        // Null or empty content returns null before any span is built.
        if (mWrapper == null || TextUtils.isEmpty(mWrapper.mContent)) {
            return null;
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(mWrapper.mContent);

        int contentLength = mWrapper.mContent.length();

        //原始结果,渲染成全部非常好
        spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.student_recite_very_good)), 0, contentLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Word spans are added after the base color, so where they overlap each word shows its own
        // color.
        if (mWrapper.mWordDetails != null) {

            List<WordDetail> wordDetails = mWrapper.mWordDetails;

            for (WordDetail item : wordDetails) {

                // Both indexes must fall inside the text: for a 10-character text a word at 3..5
                // is colored over [3, 6), while one ending at 10 is skipped.
                int startIndex = item.getStartIndex();
                int endIndex = item.getEndIndex();

                //获取分词得评级,判断是否越界
                if (startIndex < contentLength && endIndex < contentLength && startIndex >= 0 && endIndex >= 0) {
                    int itemColor = item.getHighlightColor(context);
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(itemColor), startIndex, endIndex + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

            }
        }

        //变色 ****
        if (mWrapper.mStarInitPosition != -1) {
            // From mStarInitPosition to the end the appended stars take the tip color; the
            // inclusive end lets text later added at the end share it. A value of -1 means no
            // placeholder.
            spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.student_color_recite_tip)), mWrapper.mStarInitPosition, mWrapper.mContent.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        //设置首行缩进
        spannableStringBuilder.setSpan(new FirstLineLeadingMarginSpan(), 0, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableStringBuilder;
    }


    /**
     * 背诵评测结果渲染(整题背诵时)
     *
     * @param context
     * @return
     */
    public static SpannableStringBuilder generatorReciteSpanString(String mContent, List<WordDetail> mWordDetails, Context context) {

        // Unlike the wrapper form, an empty word list also returns null here.
        if (TextUtils.isEmpty(mContent) || ListUtils.isEmpty(mWordDetails)) {
            return null;
        }
        ReciteParameters mWrapper = new ReciteParameters();
        mWrapper.mContent = mContent;
        mWrapper.mWordDetails = mWordDetails;
        // -1 turns off the star coloring, so only base and word colors apply.
        mWrapper.mStarInitPosition = -1;

        return generatorReciteSpanString(mWrapper, context);
    }

    /**
     * Only indents the text, with no color.
     */
    public static SpannableStringBuilder generatorFirstLineLeadingSpanString(String content) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(content);

        //设置首行缩进
        spannableStringBuilder.setSpan(new FirstLineLeadingMarginSpan(), 0, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableStringBuilder;
    }

    /**
     * 背诵评测结果渲染(报告渲染)
     *
     * @param mWrapper
     * @param context
     * @return
     */
    public static SpannableStringBuilder generatorReportSpanString(ReportParameters mWrapper, Context context) {
        if (mWrapper == null || TextUtils.isEmpty(mWrapper.mContent)) {
            return null;
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(mWrapper.mContent);

        int contentLength = mWrapper.mContent.length();

        if (mWrapper.mWordDetails != null) {

            List<WordDetail> wordDetails = mWrapper.mWordDetails;

            for (WordDetail item : wordDetails) {

                // Unlike the recitation variant there is no base color, so characters not covered
                // by a word keep the view's default color.
                int startIndex = item.getStartIndex();
                int endIndex = item.getEndIndex();

                //获取分词得评级,判断是否越界
                if (startIndex < contentLength && endIndex < contentLength) {

                    int itemColor = item.getHighlightColor(context);
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(itemColor), startIndex, endIndex + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

            }
        }

        //设置首行缩进
        spannableStringBuilder.setSpan(new FirstLineLeadingMarginSpan(), 0, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableStringBuilder;
    }

    /**
     * 默认朗读,提示背诵全文
     *
     * @param content
     * @return
     */
    public static SpannableStringBuilder generatorDefaultAloudReadString(String content, Context context) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        // The whole text takes the tip color, with an inclusive end so text added at the end
        // shares it.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(content);

        //设置颜色和缩进
        spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.student_color_recite_tip)), 0, content.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableStringBuilder.setSpan(new FirstLineLeadingMarginSpan(), 0, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableStringBuilder;
    }

    public static class ReportParameters {
        public String mContent;
        public List<WordDetail> mWordDetails;
    }

    /**
     * Input for the recitation renderer; mStarInitPosition is -1 or the start index of the star
     * placeholder in mContent.
     */
    public static class ReciteParameters {
        public String mContent;
        public List<WordDetail> mWordDetails;
        public int mStarInitPosition;//使用*替换的起始位置
    }
}
