/*
 * Shows one dictation word group: its text, a flexbox of child views supplied by the caller, and a
 * status icon chosen from an integer code. updateView fills all three in one call, and
 * changeStatus can later swap the icon on its own.
 */
package com.iflytek.icola.listener_write.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.android.flexbox.FlexboxLayout;
import com.iflytek.icola.common.R;

import java.util.List;

public class WordGroupView extends LinearLayout {
    private TextView tv_word_cotent;
    private FlexboxLayout fl_word;
    private ImageView iv_word_status;
    private View v_gap;
    private int index;
    private TextView tv_word_title;

    public WordGroupView(Context context) {
        super(context);
        initView();
    }

    public WordGroupView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public WordGroupView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    void initView() {
        inflate(getContext(), R.layout.view_word_group_item, this);
        fl_word = findViewById(R.id.fl_word);
        v_gap = findViewById(R.id.v_gap);
        tv_word_cotent = findViewById(R.id.tv_word_cotent);
        iv_word_status = findViewById(R.id.iv_word_status);
    }


    /**
     * Children are appended without clearing, so calling this twice on one instance shows both
     * sets.
     */
    public void updateView(List<View> views, String text, int wordStatus, int position) {
        tv_word_cotent.setText(text);
        for (View view : views) {
            fl_word.addView(view);
        }
        changeStatus(wordStatus);


    }

    public void changeStatus(int wordStatus) {
        //修改为正确
        if (wordStatus == 1) {
            iv_word_status.setBackgroundResource(R.drawable.icon_yellow_check);
            //半对半错
        } else if (wordStatus == 2) {
            iv_word_status.setBackgroundResource(R.drawable.icon_yellow_error_check);
        } else if (wordStatus == 3) {
            iv_word_status.setBackgroundResource(R.drawable.icon_error_check);
        } else {
            iv_word_status.setBackgroundResource(R.drawable.icon_red_check);
        }
    }
}
