/*
 * Header view that names its layout resource and then hands out the title TextView, so callers can
 * set the text themselves.
 */
package com.iflytek.xrx.lib_header;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.iflytek.icola.common.R;
import com.iflytek.icola.lib_base.ui.widget.header.BaseHeader;

/**
 * Title bar with a back icon on the left and a centred title.
 */
public class LeftIconHeader extends BaseHeader {
    private TextView mTvTitle;

    public LeftIconHeader(Context context) {
        super(context);
    }

    public LeftIconHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LeftIconHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int concreteLayout() {
        return R.layout.lib_header_left_icon_header;
    }

    @Override
    protected void init(Context context, AttributeSet attrs) {
        // tv_title must exist in the layout returned by concreteLayout, or the lookup yields null.
        mTvTitle = findViewById(R.id.tv_title);
    }

    /**
     * Null until init has run.
     */
    public TextView getTvTitle() {
        return mTvTitle;
    }
}
