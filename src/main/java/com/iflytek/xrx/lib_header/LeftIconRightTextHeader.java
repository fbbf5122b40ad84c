/*
 * Header view that names its layout resource and hands out its title TextView and right-hand
 * TextView, so callers set both texts and the click handling themselves.
 */
package com.iflytek.xrx.lib_header;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.iflytek.icola.common.R;
import com.iflytek.icola.lib_base.ui.widget.header.BaseHeader;

/**
 * Title bar with a back icon on the left, a centred title and a text button on the right.
 */
public class LeftIconRightTextHeader extends BaseHeader {
    private TextView mTvTitle;
    private TextView mTvRight;

    public LeftIconRightTextHeader(Context context) {
        super(context);
    }

    public LeftIconRightTextHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LeftIconRightTextHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int concreteLayout() {
        return R.layout.lib_header_left_icon_right_text_header;
    }

    @Override
    protected void init(Context context, AttributeSet attrs) {
        // Both ids must exist in the layout returned by concreteLayout, or the matching getter
        // returns null.
        mTvTitle = findViewById(R.id.tv_title);
        mTvRight = findViewById(R.id.tv_right);
    }

    /**
     * This and getTvRight return null until init has run.
     */
    public TextView getTvTitle() {
        return mTvTitle;
    }

    public TextView getTvRight() {
        return mTvRight;
    }
}
