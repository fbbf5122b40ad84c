/*
 * Builds one fraction as a vertical, horizontally centered stack. setBlank clears the children,
 * then adds the numerator, a line and the denominator. Each part is either a LaTexTextView with
 * converted text or an empty SupportFractionInputView when the FractionBlank marks it as a blank.
 * Styling comes from init, which starts from resource defaults and overrides them with any XML
 * attributes; the setters only store new values, so they must run before setBlank to take effect.
 * Every input box created is appended to the list handed to the first constructor, through which
 * the caller reaches the blanks.
 */
package com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.iflytek.icola.lib_base.math.parse.FractionBlank;
import com.iflytek.icola.lib_base.math.utils.LaTexUtil;
import com.iflytek.icola.lib_base.math.view.LaTexTextView;
import com.iflytek.icola.student.R;

import java.util.List;

/**
 * 分数输入控件：根据{@link FractionBlank}自上而下显示分子、分数线、分母，
 * 分子或分母为填空时显示输入框，否则显示文字内容。
 */
public class FractionInputView extends LinearLayout {

    /**
     * 分数片段的字体大小
     */
    private int mTextSize;
    /**
     * 分数片段的字体颜色
     */
    private ColorStateList mTextColor;
    /**
     * 分数数字输入框的字体大小
     */
    private int mInputTextSize;
    /**
     * 输入框的背景
     */
    private Drawable mInputBackground;
    /**
     * 中心线的上下边距
     */
    private int mMiddleLineMargin;
    /**
     * 中心线的厚度
     */
    private int mMiddleHeight;
    /**
     * 填空集合(引用)
     */
    private List<SupportFractionInputView> mInputViews;
    /**
     * 填空控件的焦点获取监听
     */
    private SupportFractionInputView.OnRequestFocusChangeListener mFocusChangeListener;

    /**
     * Runs init through this(context) before storing the listener and the list, so the defaults
     * are already in place. This is the only constructor that sets mInputViews, and setBlank with
     * a blank part needs that list.
     */
    public FractionInputView(Context context, SupportFractionInputView.OnRequestFocusChangeListener focusChangeListener, @NonNull List<SupportFractionInputView> inputViews) {
        this(context);
        mFocusChangeListener = focusChangeListener;
        mInputViews = inputViews;
    }

    public FractionInputView(Context context) {
        this(context, null);
    }

    public FractionInputView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FractionInputView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public FractionInputView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setTextColor(ColorStateList textColor) {
        mTextColor = textColor;
    }

    public void setTextSize(int textSize) {
        mTextSize = textSize;
    }

    /**
     * 设置分数输入框内部字体大小
     */
    public void setInputTextSize(int inputTextSize) {
        mInputTextSize = inputTextSize;
    }

    /**
     * A null blank leaves the view empty. Calling this again removes the old children, but the
     * input views they added stay in mInputViews.
     */
    public void setBlank(FractionBlank blank) {
        removeAllViews();
        if (blank == null) {
            return;
        }
        if (blank.isNumeratorBlank()) {
            addInputView();
        } else {
            addContentView(blank.numeratorContent());
        }
        addMiddleLine();
        if (blank.isDenominatorBlank()) {
            addInputView();
        } else {
            addContentView(blank.denominatorContent());
        }
    }

    /**
     * getIndexCount covers only attributes actually set, so each unset one keeps its default.
     * Those defaults are font_48 for the text, the same size for input text unless
     * fiv_inputTextSize is given, dimen_10 for the line margin and dimen_3 for the line thickness.
     */
    private void init(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.student_FractionInputView, defStyleAttr, defStyleRes);
        int textSize = getResources().getDimensionPixelSize(R.dimen.font_48);
        ColorStateList textColor = ColorStateList.valueOf(Color.parseColor("#2B3655"));
        int inputTextSize = textSize;
        Drawable inputBackground = getResources().getDrawable(R.drawable.student_shape_rapidcalc_blank_bg);
        int dimensionPixelSize = getResources().getDimensionPixelSize(R.dimen.dimen_10);
        int dimensionPixelSize1 = getResources().getDimensionPixelSize(R.dimen.dimen_3);
        int indexCount = typedArray.getIndexCount();
        for (int i = 0; i < indexCount; i++) {
            int index = typedArray.getIndex(i);
            if (index == R.styleable.student_FractionInputView_android_textSize) {
                textSize = typedArray.getDimensionPixelSize(index, textSize);
            } else if (index == R.styleable.student_FractionInputView_android_textColor) {
                textColor = typedArray.getColorStateList(index);
            } else if (index == R.styleable.student_FractionInputView_fiv_inputTextSize) {
                inputTextSize = typedArray.getDimensionPixelSize(index, inputTextSize);
            } else if (index == R.styleable.student_FractionInputView_fiv_inputBackground) {
                inputBackground = typedArray.getDrawable(index);
            } else if (index == R.styleable.student_FractionInputView_middleLineMargin) {
                dimensionPixelSize = typedArray.getDimensionPixelSize(index, dimensionPixelSize);
            } else if (index == R.styleable.student_FractionInputView_middleLineHeight) {
                dimensionPixelSize1 = typedArray.getDimensionPixelSize(index, dimensionPixelSize1);
            }
        }
        // The TypedArray must be recycled once read and is not used after this line.
        typedArray.recycle();
        mTextSize = textSize;
        mTextColor = textColor;
        mInputTextSize = inputTextSize;
        mInputBackground = inputBackground;
        mMiddleLineMargin = dimensionPixelSize;
        mMiddleHeight = dimensionPixelSize1;
    }

    private void addContentView(String content) {
        LaTexTextView view = new LaTexTextView(getContext());
        view.setLayoutParams(childLayoutParams());
        addView(view);
        // 设置内部文字区域的属性
        view.setTextColor(mTextColor);
        // The pixel unit is used because mTextSize comes from getDimensionPixelSize; the default
        // unit would treat it as sp and scale it a second time.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        // 将文字转换成latex格式
        view.setLinketext(convertToLaTexText(content));
    }

    private String convertToLaTexText(String source) {
        // Special characters are replaced first, and the LaTeX conversion then works on that
        // result.
        source = LaTexUtil.replaceSpecialCharacter(source);
        return LaTexUtil.convertToLaTexText(source);
    }

    private void addInputView() {
        SupportFractionInputView view = new SupportFractionInputView(getContext());
        view.setLayoutParams(childLayoutParams());
        addView(view);
        // A minimum size of dimen_100 by dimen_68 keeps an empty box at a visible size.
        view.setMinimumWidth(getResources().getDimensionPixelOffset(R.dimen.dimen_100));
        view.setMinimumHeight(getResources().getDimensionPixelOffset(R.dimen.dimen_68));
        // 设置输入框背景
        if (mInputBackground != null) {
            // Each box gets a new Drawable built from the shared constant state, so the boxes do
            // not share one Drawable's bounds and state.
            view.setBackground(mInputBackground.getConstantState().newDrawable());
        }
        // Without a listener the box is still added and listed, only without the focus callback.
        if(mFocusChangeListener != null) {
            view.setOnRequestFocusChangeListener(mFocusChangeListener);
        }
        // 将创建的输入框添加到引用列表中
        mInputViews.add(view);
    }

    private void addMiddleLine() {
        // The line spans this view's width, with mMiddleHeight as its thickness and
        // mMiddleLineMargin above and below it. With the defaults it is dimen_3 thick and sits
        // dimen_10 from each part.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mMiddleHeight);
        layoutParams.topMargin = layoutParams.bottomMargin = mMiddleLineMargin;
        View view = new View(getContext());
        view.setLayoutParams(layoutParams);
        // Painted with the default color of mTextColor, so the line matches the text in its normal
        // state.
        view.setBackgroundColor(mTextColor.getDefaultColor());
        addView(view);
    }

    private LinearLayout.LayoutParams childLayoutParams() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
