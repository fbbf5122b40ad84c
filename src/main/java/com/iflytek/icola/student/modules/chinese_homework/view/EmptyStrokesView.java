/*
 * Wraps an inflated layout holding one text view and lets callers set the word it shows.
 */
package com.iflytek.icola.student.modules.chinese_homework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.iflytek.icola.student.R;

public class EmptyStrokesView extends RelativeLayout {
    private Context mContext;
    private TextView mTvWord;

    public EmptyStrokesView(Context context) {
        this(context, null);
    }

    public EmptyStrokesView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyStrokesView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;

        // mTvWord is looked up only outside layout preview, where initView runs.
        LayoutInflater.from(context).inflate(R.layout.student_stu_layout_empty_stroke_view, this);
        if (isInEditMode()) {
            return;
        }
        initView();
    }

    private void initView() {
        mTvWord = (TextView) findViewById(R.id.tv_word);
    }

    public void setWordText(String word) {
        mTvWord.setText(word);
    }
}
