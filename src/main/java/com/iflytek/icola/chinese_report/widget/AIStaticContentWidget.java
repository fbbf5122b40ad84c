/*
 * Renders one StaticModel as a row: a summary line, an optional advice line and an optional
 * divider. The summary is chosen by the model's reason code and by whether the model has any wrong
 * items, and it takes the caller's circled mark as its first format argument. When there are wrong
 * items, the summary embeds them as a deduplicated list joined by 、, and that list is colored. The
 * advice line embeds the solution contents, deduplicated and joined the same way. AIAnalysisWidget
 * and AIAnalysisWithLandWidget create one of these for each row.
 */
package com.iflytek.icola.chinese_report.widget;

import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.iflytek.icola.chinese_report.model.StaticModel;
import com.iflytek.icola.common.R;
import com.iflytek.icola.lib_utils.CollectionUtil;

import dalrovia.down.com.lib_speech_engine.audio.PingYinUtils;

import java.util.ArrayList;
import java.util.List;

public class AIStaticContentWidget extends LinearLayout {

    /**
     * Placed between joined items, never after the last one.
     */
    private static final String DUN = "、";//顿号
    private TextView mTvBadStatic;
    private TextView mTvBadContent;
    private View mLineView;


    public AIStaticContentWidget(Context context) {
        this(context, null);
    }

    public AIStaticContentWidget(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AIStaticContentWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.phcmn_widget_ai_static_content_layout, this);
        setOrientation(VERTICAL);
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mTvBadStatic = (TextView) findViewById(R.id.tv_bad_static);
        mTvBadContent = (TextView) findViewById(R.id.tv_bad_content);
        mLineView = findViewById(R.id.view_line);
    }

    public void initData(String symbol, StaticModel staticModel, boolean isShowLine) {
        // A null model hides the row and leaves the text views and the divider untouched.
        if (staticModel == null) {
            setVisibility(GONE);
            return;
        }
        mLineView.setVisibility(isShowLine ? VISIBLE : GONE);
        List<String> reason_Whats = staticModel.getReasonWhat();
        List<StaticModel.ReasonSolveBean> reason_Solves = staticModel.getReasonSolve();
        // Whether the row shows errors depends only on reasonWhat. reasonSolve is read only when
        // there are wrong items.
        boolean isGoodStatic = CollectionUtil.isEmpty(reason_Whats);//是否为全对
        Resources mResources = getResources();
        // A reason code outside 1 to 3 matches no branch, so both text views keep their layout
        // contents, although the divider has already been set.
        if (staticModel.isInitialConsonant()) {
            //声母
            if (isGoodStatic) {
                //无错
                String text = mResources.getString(R.string.initial_consonant_good_static, symbol);
                mTvBadStatic.setText(text);
                mTvBadContent.setVisibility(GONE);
            } else {
                //有错
                String badStaticStr = getBadStaticStr(reason_Whats);
                // The badStaticStr computed just above is passed as the second format argument. It
                // is then found inside the formatted text so it can be colored.
                String text = mResources.getString(R.string.initial_consonant_bad_static, symbol, badStaticStr);
                // If either string is empty, getTagRedBadStaticText returns null, and a TextView
                // shows null as empty text.
                mTvBadStatic.setText(getTagRedBadStaticText(badStaticStr, text));
                mTvBadContent.setVisibility(VISIBLE);
                String badContent = getBadContentStr(reason_Solves);
                mTvBadContent.setText(mResources.getString(R.string.need_many_times_practise_content, badContent));
            }
        } else if (staticModel.isFinals()) {
            //韵母
            if (isGoodStatic) {
                //无错
                String text = mResources.getString(R.string.finals_good_static, symbol);
                mTvBadStatic.setText(text);
                mTvBadContent.setVisibility(GONE);
            } else {
                //有错
                String badStaticStr = getBadStaticStr(reason_Whats);
                String text = mResources.getString(R.string.finals_bad_static, symbol, badStaticStr);
                mTvBadStatic.setText(getTagRedBadStaticText(badStaticStr, text));
                mTvBadContent.setVisibility(VISIBLE);
                String badContent = getBadContentStr(reason_Solves);
                mTvBadContent.setText(mResources.getString(R.string.need_many_times_practise_content, badContent));
            }
        } else if (staticModel.isTone()) {
            //声调
            if (isGoodStatic) {
                //无错
                String text = mResources.getString(R.string.tone_good_static, symbol);
                mTvBadStatic.setText(text);
                mTvBadContent.setVisibility(GONE);
            } else {
                //有错
                String badStaticStr = getBadStaticStr(reason_Whats);
                String text = mResources.getString(R.string.tone_bad_static, symbol, badStaticStr);
                mTvBadStatic.setText(getTagRedBadStaticText(badStaticStr, text));
                mTvBadContent.setVisibility(VISIBLE);
                String badContent = getBadContentStr(reason_Solves);
                mTvBadContent.setText(mResources.getString(R.string.need_many_times_practise_content, badContent));
            }
        }
    }


    /**
     * 错误的静态内容
     */
    private String getBadStaticStr(List<String> reason_Whats) {
        // Returns the wrong items, deduplicated in first-seen order and joined by 、. For example,
        // [x, y, x] after replacement gives "x、y", and an empty list gives "".
        int size = CollectionUtil.size(reason_Whats);
        String badStatic = "";
        if (size == 0) {
            return badStatic;
        }
        for (int i = 0; i < size; i++) {
            // Writes each replaced item back into the caller's list, so displaying the row changes
            // the model's reasonWhat. Deduplication then compares the replaced values.
            String yinbiaoWithReplace = PingYinUtils.replaceSpecialYinBiao(reason_Whats.get(i));
            reason_Whats.set(i, yinbiaoWithReplace);
        }
        List<String> mNoChongfuList = new ArrayList<>();//去重后的列表
        for (int i = 0; i < size; i++) {
            String str = reason_Whats.get(i);
            if (!mNoChongfuList.contains(str)) {
                mNoChongfuList.add(str);
            }
        }
        int noSize = CollectionUtil.size(mNoChongfuList);
        for (int i = 0; i < noSize; i++) {
            // The replacement is applied a second time to each item that was already replaced.
            String str = PingYinUtils.replaceSpecialYinBiao(mNoChongfuList.get(i));
            badStatic = badStatic.concat(str);
            if (i != noSize - 1) {
                badStatic = badStatic.concat(DUN);
            }

        }
        return badStatic;
    }

    /**
     * 获取错误静态内容对应的答复
     */
    private String getBadContentStr(List<StaticModel.ReasonSolveBean> mReasonSolveBeans) {
        // Deduplicates and joins the content of each bean the same way as getBadStaticStr, but
        // without replacement and without changing the input. For example, contents [p, q, p] give
        // "p、q".
        int size = CollectionUtil.size(mReasonSolveBeans);
        String badContent = "";
        if (size == 0) {
            return badContent;
        }
        List<String> mNoChongfuList = new ArrayList<>();//去重后的列表
        for (int i = 0; i < size; i++) {
            StaticModel.ReasonSolveBean bean = mReasonSolveBeans.get(i);
            String str = bean.getContent();
            // contains compares with equals, so only exactly equal strings merge. The scan makes
            // this quadratic in the number of entries.
            if (!mNoChongfuList.contains(str)) {
                mNoChongfuList.add(str);
            }
        }

        int noSize = CollectionUtil.size(mNoChongfuList);
        for (int i = 0; i < noSize; i++) {
            String str = mNoChongfuList.get(i);
            badContent = badContent.concat(str);
            if (i != noSize - 1) {
                badContent = badContent.concat(DUN);
            }

        }
        return badContent;
    }

    /**
     * 根据错误静态内容，标亮对应内容
     */
    private SpannableStringBuilder getTagRedBadStaticText(String badStaticStr, String allStr) {
        // Returns null when there is nothing to color.
        if (TextUtils.isEmpty(badStaticStr) || TextUtils.isEmpty(allStr)) {
            return null;
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(allStr);
        ForegroundColorSpan mTextColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_font_striking_2));
        // The callers format badStaticStr into allStr, and only its first occurrence is colored.
        int startIndex = allStr.indexOf(badStaticStr);
        // The exclusive flags keep the color from spreading to text inserted at either edge of the
        // span.
        spannableStringBuilder.setSpan(mTextColorSpan, startIndex, startIndex + badStaticStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }

}
