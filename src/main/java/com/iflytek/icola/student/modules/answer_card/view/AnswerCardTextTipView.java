/*
 * Displays a single tip line on a white vertical strip and hides itself entirely when there is no
 * tip text.
 */
package com.iflytek.icola.student.modules.answer_card.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.iflytek.icola.student.R;

public class AnswerCardTextTipView extends LinearLayout {
    private TextView mTvTips;

    public AnswerCardTextTipView(Context context) {
        this(context, null);
    }

    public AnswerCardTextTipView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnswerCardTextTipView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.student_layout_answer_card_text_tips_view, this);
        // The tip text view is bound only outside the layout editor, so setTips is for runtime
        // use.
        if (isInEditMode()) return;
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        mTvTips = (TextView) findViewById(R.id.tv_tips);
    }

    public void setTips(String tips) {
        // Null or empty text collapses the view with GONE so it takes no space. Any text makes it
        // visible again, so a reused view recovers.
        if (TextUtils.isEmpty(tips)) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            mTvTips.setText(tips);
        }
    }
}
