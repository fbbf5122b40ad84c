/*
 * Shows one choice option or question number as a fixed-size square tile with a text label.
 * setAnswerCheckedStatus changes the background and the text colour together: blue with white text
 * when checked, gray with an emphasis colour otherwise. The XML attribute single_checked can set
 * the starting state. mIsChecked only records that attribute value and is not updated by later
 * calls to setAnswerCheckedStatus.
 */
package com.iflytek.icola.answer_card.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.icola.common.R;
import com.iflytek.icola.lib_utils.CommonUtils;

/**
 * Desc：单个选择题
 */
public class SingleSelectQuestionView extends FrameLayout {

    // 答案选项
    private TextView mTvChoice;

    private boolean mIsChecked;

    public SingleSelectQuestionView(@NonNull Context context) {
        this(context, null);
    }

    public SingleSelectQuestionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SingleSelectQuestionView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.phcmn_layout_single_select_question_view, this);
        // 设置大小
        setLayoutParams(new LayoutParams(getResources().getDimensionPixelSize(R.dimen.dimen_72), getResources().getDimensionPixelSize(R.dimen.dimen_72)));
        // Gray is the default look; when attrs are present, setAnswerCheckedStatus runs right
        // after and may switch it to blue.
        setBackgroundResource(R.drawable.bg_answer_card_btn_gray);

        mTvChoice = findViewById(R.id.tv_choice);
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SingleSelectQuestionView);
            // A missing single_checked attribute counts as unchecked.
            mIsChecked = ta.getBoolean(R.styleable.SingleSelectQuestionView_single_checked, false);
            setAnswerCheckedStatus(mIsChecked);
            ta.recycle();
        }
    }

    /**
     * 设置题号, 选择 ABCD
     */
    public void setChoiceAndQuesNum(String text) {
        mTvChoice.setText(text);
    }

    /**
     * 设置是否点击状态
     */
    public void setAnswerCheckedStatus(boolean isChecked) {
        // 背景
        CommonUtils.setViewBackground(this, isChecked ? R.drawable.bg_answer_card_btn_blue : R.drawable.bg_answer_card_btn_gray);
        // 选项文字
        mTvChoice.setTextColor(getResources().getColor(isChecked ? R.color.white : R.color.color_font_emphasize_4));
    }

}
