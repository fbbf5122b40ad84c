/*
 * Shows a titled section whose body is a flexbox of views supplied by the caller. update sets the
 * title text, and updateView adds the children; the two are independent and can be called in
 * either order.
 */
package com.iflytek.icola.listener_write.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.android.flexbox.FlexboxLayout;
import com.iflytek.icola.common.R;

import java.util.List;

public class WordSectionView extends LinearLayout {
    TextView tv_word_title;
    FlexboxLayout fl_word;


    public WordSectionView(Context context) {
        super(context);
        initView();
    }

    public WordSectionView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public WordSectionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    void initView() {
        inflate(getContext(), R.layout.view_word_section_item, this);
        tv_word_title = findViewById(R.id.tv_word_title);
        fl_word = findViewById(R.id.fl_word);
    }

    public void update(String title) {
        tv_word_title.setText(title);
    }

    public void updateView(List<View> views) {
        // A null list adds nothing; otherwise the views are appended after any already present,
        // never replacing them.
        if (views == null) {
            return;
        }

        for (View view : views) {
            fl_word.addView(view);
        }
    }
}
