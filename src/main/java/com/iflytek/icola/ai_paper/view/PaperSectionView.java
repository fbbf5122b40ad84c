/*
 * Inflates a titled text card into this LinearLayout and fills its title and body through update.
 * Every constructor calls init once, which binds the two text views and gives the card a white
 * background with rounded corners sized by a dimension resource.
 */
package com.iflytek.icola.ai_paper.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.iflytek.icola.common.R;
import com.iflytek.icola.lib_common.widget.BgDrawable;
import com.iflytek.icola.lib_utils.CommonUtils;

public class PaperSectionView extends LinearLayout {

    TextView tv_title;
    TextView tv_text;

    public PaperSectionView(Context context) {
        super(context);
        init();
    }

    public PaperSectionView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PaperSectionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Passing this as the root attaches the card layout's children directly to this view, so
        // the lookups below find them.
        inflate(getContext(), R.layout.paper_text_section, this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_text = (TextView) findViewById(R.id.tv_text);
        findViewById(R.id.ll_text_card).setBackground(BgDrawable.getRoundBg(CommonUtils.getDimen(getContext(), R.dimen.dimen_32), ContextCompat.getColor(getContext(), R.color.white)));
    }

    /**
     * Replaces both texts on each call; the card background set in init is left unchanged.
     */
    public void update(String title,String text){
        tv_title.setText(title);
        tv_text.setText(text);
    }
}
