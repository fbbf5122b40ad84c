/*
 * Builds a vertical fraction of numerator, horizontal divider and denominator for a fraction where
 * one or both parts are blanks. setBlank clears the children and rebuilds them: a blank part shows
 * the supplied answer (or "?") colored by correctness, and a filled part shows its own LaTeX
 * content in the content color. Colors, text size and divider geometry are read from XML
 * attributes in init and can be replaced through the setters. Existing children keep their
 * styling, so the setters must be called before setBlank to take effect.
 */
package com.iflytek.icola.lib_base.math.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.iflytek.icola.common.R;
import com.iflytek.icola.lib_base.math.parse.FractionBlank;
import com.iflytek.icola.lib_base.math.parse.IMathAnswer;
import com.iflytek.icola.lib_base.math.utils.LaTexUtil;

public class FractionBlankPreviewView extends LinearLayout {
    /**
     * Used as a pixel value, because sizes are applied with COMPLEX_UNIT_PX, and also as the
     * fallback when the textSize attribute cannot be resolved.
     */
    private static final int DEFAULT_TEXT_SIZE = 15;
    // 内容文字颜色
    private ColorStateList mTextColor;
    // 答案文字颜色
    private ColorStateList mAnswerTextColor;
    // 答案文字错误颜色
    private ColorStateList mAnswerTextErrorColor;

    // 文字大小(px), 默认15px
    private int mTextSize;
    // 中线, 横线
    private int mMiddleLineMargin, mMiddleHeight;

    public FractionBlankPreviewView(Context context) {
        this(context, null);
    }

    public FractionBlankPreviewView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The one- and two-argument constructors chain into this one with defStyleAttr 0, so every
     * constructor path reaches init.
     */
    public FractionBlankPreviewView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public FractionBlankPreviewView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Only stored; it affects the content text and the divider color of views built by the next
     * setBlank call.
     */
    public void setTextColor(ColorStateList color) {
        mTextColor = color;
    }

    public void setTextSize(int textSize) {
        mTextSize = textSize;
    }

    @SuppressWarnings("unused")
    public void setAnswerTextColor(ColorStateList color) {
        mAnswerTextColor = color;
    }

    /**
     * Passing a null error color turns off correctness coloring, so every answer is drawn in the
     * answer color.
     */
    public void setAnswerTextColor(ColorStateList color, ColorStateList answerTextErrorColor) {
        mAnswerTextColor = color;
        mAnswerTextErrorColor = answerTextErrorColor;
    }

    /**
     * Children are always rebuilt in the order numerator, divider, denominator; when both parts
     * are blank, the same answer is shown in each. A null blank leaves the view empty.
     */
    public void setBlank(FractionBlank blank, IMathAnswer answer) {
        removeAllViews();
        if (blank == null) {
            return;
        }
        if (blank.isNumeratorBlank()) {
            addAnswerView(answer);
        } else {
            addContentView(blank.numeratorContent());
        }
        addMiddleLine();
        if (blank.isDenominatorBlank()) {
            addAnswerView(answer);
        } else {
            addContentView(blank.denominatorContent());
        }
    }

    private void init(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        ColorStateList textColor = null, answerTextColor = null, answerTextErrorColor = null;
        int textSize = DEFAULT_TEXT_SIZE;
        // Divider defaults come from dimension resources and are kept unless the matching
        // attribute is set.
        int middleLineMargin = getResources().getDimensionPixelOffset(R.dimen.dimen_6);
        int middleLineHeight = getResources().getDimensionPixelOffset(R.dimen.dimen_1);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FractionBlankPreviewView, defStyleAttr, defStyleRes);
        int typedArrayCount = typedArray.getIndexCount();
        // getIndexCount covers only the attributes actually present, so each local keeps its
        // default unless that attribute was given.
        for (int i = 0; i < typedArrayCount; i++) {
            int index = typedArray.getIndex(i);
            if (index == R.styleable.FractionBlankPreviewView_android_textSize) {
                textSize = typedArray.getDimensionPixelSize(index, DEFAULT_TEXT_SIZE);
            } else if (index == R.styleable.FractionBlankPreviewView_android_textColor) {
                textColor = typedArray.getColorStateList(index);
            } else if (index == R.styleable.FractionBlankPreviewView_f_answerTextColor) {
                answerTextColor = typedArray.getColorStateList(index);
            } else if (index == R.styleable.FractionBlankPreviewView_f_answerTextErrorColor) {
                answerTextErrorColor = typedArray.getColorStateList(index);
            } else if (index == R.styleable.FractionBlankPreviewView_middleLineMargin) {
                middleLineMargin = typedArray.getDimensionPixelSize(index, middleLineMargin);
            } else if (index == R.styleable.FractionBlankPreviewView_middleLineHeight) {
                middleLineHeight = typedArray.getDimensionPixelSize(index, middleLineHeight);
            }
        }
        // The TypedArray must be recycled only after all reads are done.
        typedArray.recycle();
        mTextSize = textSize;
        mTextColor = textColor != null ? textColor : ColorStateList.valueOf(Color.BLACK);
        // If no answer color is given, answers fall back to the content color, which itself
        // defaults to black.
        mAnswerTextColor = answerTextColor != null ? answerTextColor : mTextColor;
        // The error color stays null unless the attribute is set, and null disables the
        // correct/wrong distinction in addAnswerView.
        if (answerTextErrorColor != null) {
            mAnswerTextErrorColor = answerTextErrorColor;
        }
        mMiddleHeight = middleLineHeight;
        mMiddleLineMargin = middleLineMargin;
    }

    private void addContentView(String content) {
        LaTexTextView textView = new LaTexTextView(getContext());
        textView.setLayoutParams(childLayoutParams());
        addView(textView);
        textView.setTextColor(mTextColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        // Null or whitespace-only content is shown as "?" rather than as an empty fraction part.
        if (content == null || TextUtils.isEmpty(content.trim())) {
            content = "?";
        }
        textView.setLinketext(convertToLaTexText(content));
    }

    private String convertToLaTexText(String latexContent) {
        return LaTexUtil.convertToLaTexText(LaTexUtil.replaceSpecialCharacter(latexContent));
    }

    /**
     * A null answer shows "?" and counts as incorrect, so it takes the error color when one is
     * configured.
     */
    private void addAnswerView(@Nullable IMathAnswer answer) {
        String content = "?";
        boolean isAnswerCorrect = false;
        if (answer != null) {
            isAnswerCorrect = answer.isCorrectly();
            content = answer.content();
        }
        LaTexTextView textView = new LaTexTextView(getContext());
        textView.setLayoutParams(childLayoutParams());
        addView(textView);
        // Example: with a red error color set, a wrong answer is red and a correct one uses
        // mAnswerTextColor; with no error color, both use mAnswerTextColor.
        textView.setTextColor(mAnswerTextErrorColor != null ? (isAnswerCorrect ? mAnswerTextColor : mAnswerTextErrorColor) : mAnswerTextColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        textView.setLinketext(convertToLaTexText(content));
    }

    private void addMiddleLine() {
        // MATCH_PARENT width makes the line span the wider of the two parts; height is
        // mMiddleHeight px, with mMiddleLineMargin px above and below.
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mMiddleHeight);
        layoutParams.topMargin = layoutParams.bottomMargin = mMiddleLineMargin;
        View divider = new View(getContext());
        divider.setLayoutParams(layoutParams);
        // Uses the state-independent default color of the content color list, because a background
        // color takes a single int.
        divider.setBackgroundColor(mTextColor.getDefaultColor());
        addView(divider);
    }

    /**
     * Children wrap their content and are centered horizontally by the gravity set in init.
     */
    private LayoutParams childLayoutParams() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
