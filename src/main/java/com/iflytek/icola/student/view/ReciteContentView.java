/*
 * Scrollable text area for recitation content. setContent shows a passage styled by
 * EvalHighlightedStringGenerator.generatorFirstLineLeadingSpanString, and setDefaultContent shows
 * plain text in black. updateContent replaces the text with a span built from the evaluation's
 * word details, then scrolls so the line at the reading position is visible. Null or empty input
 * is ignored by every setter, which keeps the previous text.
 */
package com.iflytek.icola.student.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.iflytek.base.utils.StringUtils;
import com.iflytek.icola.lib_base.util.BaseUtil;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.recite.entity.ReciteResultWrapper;
import com.iflytek.icola.student.modules.recite.utils.EvalHighlightedStringGenerator;

import dalrovia.down.com.lib_speech_engine.result.entity.WordDetail;

import java.util.List;

public class ReciteContentView extends ScrollView {
    private TextView mContentView;
    
    /**
     * This constructor inflates the content view without attributes.
     */
    public ReciteContentView(Context context) {
        super(context);
        init(context, null);
    }
    
    public ReciteContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }
    
    private void init(Context context, AttributeSet attrs) {
        // ScrollView accepts only one direct child, so this layout must have a single root that
        // holds tv_lesson_content.
        LayoutInflater.from(context).inflate(R.layout.student_layout_lesson_content, this);
        mContentView = findViewById(R.id.tv_lesson_content);
    }
    
    public void setContent(String content) {
        // Null or empty content returns early and keeps the current text; clear is the way to
        // empty the view.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        mContentView.setText(EvalHighlightedStringGenerator.generatorFirstLineLeadingSpanString(
                content));
    }
    
    public void setDefaultContent(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // The colour is set explicitly because updateContent changes it to the recitation colour,
        // and that setting persists on the TextView.
        mContentView.setTextColor(Color.parseColor("#000000"));
        mContentView.setText(content);
    }
    
    public void clear() {
        mContentView.setText("");
    }
    
    /**
     * Checks the text currently shown, so this is true before any content is set and after clear.
     */
    public boolean isEmptyContent() {
        return StringUtils.isEmpty(BaseUtil.getText(mContentView));
    }
    
    /**
     * Returns early when the match text is empty or the word details are null or empty, which
     * leaves the previous highlighting and scroll position unchanged.
     */
    public void updateContent(final ReciteResultWrapper.PureTextResult result) {
        final String sentence = result.getMatchText();
        if (TextUtils.isEmpty(sentence)) {
            return;
        }
        
        final List<WordDetail> wordDetailList = result.getWordDetails();
        if (wordDetailList == null || wordDetailList.isEmpty()) {
            return;
        }
        
        mContentView.setTextColor(ContextCompat.getColor(getContext(),
                R.color.student_recite_very_good));
        EvalHighlightedStringGenerator.ReciteParameters parameters =
                new EvalHighlightedStringGenerator.ReciteParameters();
        parameters.mContent = sentence;
        parameters.mWordDetails = wordDetailList;
        parameters.mStarInitPosition = result.getStarInitPosition();
        mContentView.setText(EvalHighlightedStringGenerator.generatorReciteSpanString(
                parameters, getContext()));
        
        // The default target is the last character, for example offset 119 for 120 characters. An
        // mReadWordPosition of -1 means no position is given, so the view aims at the end.
        int tmpPosition = mContentView.length() - 1;
        if (result.mReadWordPosition != -1) {
            tmpPosition = result.mReadWordPosition;
        }
        
        final int finalPosition = tmpPosition;
        // The short delay lets the TextView lay out the new text before its Layout is read. If
        // getLayout is still null, r stays all zero and the check below does not scroll while the
        // visible height is not negative.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Layout layout = mContentView.getLayout();
                Rect r = new Rect();
                if (layout != null) {
                    layout.getLineBounds(layout.getLineForOffset(finalPosition), r);
                }
                // The visible height leaves out the padding. The view scrolls only forward, when
                // the target line ends below the visible area. A line above the current scroll
                // position is not brought back into view.
                int viewHeight = ReciteContentView.this.getHeight() - ReciteContentView.this.getPaddingTop() - ReciteContentView.this.getPaddingBottom();
                //当前所在行底部超出可视高度时，滚动到对应的行
                if (r.bottom - ReciteContentView.this.getScrollY() > viewHeight) {
                    // With scrollY 0, a visible height of 400 and line bounds from 450 to 500, the
                    // bottom 500 exceeds 400, so the view scrolls to 450.
                    ReciteContentView.this.scrollTo(0, r.top);
                }
                
            }
        }, 5L);
    }
}
