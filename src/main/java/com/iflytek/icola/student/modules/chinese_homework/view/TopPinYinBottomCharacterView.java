/*
 * One cell of a word display: pinyin text stacked above a single character, centered horizontally
 * in a vertical layout. The cell's background tells whether it starts a row.
 */
package com.iflytek.icola.student.modules.chinese_homework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.iflytek.icola.student.R;

public class TopPinYinBottomCharacterView extends LinearLayout {

    private TextView mTvPinYin;
    private TextView mTvCharacter;

    public TopPinYinBottomCharacterView(Context context) {
        this(context, null);
    }

    public TopPinYinBottomCharacterView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopPinYinBottomCharacterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated into this view. In layout preview, initView is skipped, so
        // orientation, gravity and the text view lookups are not applied.
        LayoutInflater.from(context).inflate(R.layout.student_layout_top_pin_yin_bottom_character_view, this);
        if (isInEditMode()) {
            return;
        }
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        mTvPinYin = (TextView) findViewById(R.id.tv_pin_yin);
        mTvCharacter = (TextView) findViewById(R.id.tv_character);
    }

    /**
     * ChineseWordsView passes true only for the cell at index 0, so every later cell gets the
     * background without a left edge line.
     */
    public void setValue(String pinYin, String character, boolean isFirst) {
        mTvPinYin.setText(pinYin);
        mTvCharacter.setText(character);
        // 只有第一个字使用带左边线的背景
        mTvCharacter.setBackgroundResource(isFirst ? R.drawable.student_character_bg : R.drawable.student_character_bg_noleft_line);
    }
}
