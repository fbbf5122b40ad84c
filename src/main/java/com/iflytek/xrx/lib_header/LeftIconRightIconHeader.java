/*
 * Header view that names its layout resource and hands out its title TextView and right-hand
 * ImageView, so callers set the text, image and click handling themselves.
 */
package com.iflytek.xrx.lib_header;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.icola.common.R;
import com.iflytek.icola.lib_base.ui.widget.header.BaseHeader;

/**
 * Title bar with a back icon on the left, a centred title and an icon button on the right.
 */
public class LeftIconRightIconHeader extends BaseHeader {
    private TextView mTvTitle;
    private ImageView mIvRight;

    public LeftIconRightIconHeader(Context context) {
        super(context);
    }

    public LeftIconRightIconHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LeftIconRightIconHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int concreteLayout() {
        return R.layout.lib_header_left_icon_right_icon_header;
    }

    @Override
    protected void init(Context context, AttributeSet attrs) {
        // Both ids must exist in the layout returned by concreteLayout, or the matching getter
        // returns null.
        mTvTitle = findViewById(R.id.tv_title);
        mIvRight = findViewById(R.id.iv_right);
    }

    /**
     * This and getIvRight return null until init has run.
     */
    public TextView getTvTitle() {
        return mTvTitle;
    }

    public ImageView getIvRight() {
        return mIvRight;
    }
}
