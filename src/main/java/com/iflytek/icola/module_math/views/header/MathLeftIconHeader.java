/*
 * A header widget that inflates the recognition top-bar layout, paints itself opaque white and
 * exposes the title TextView it finds in that layout, so callers can set the title text.
 */
package com.iflytek.icola.module_math.views.header;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.iflytek.icola.common.R;
import com.iflytek.icola.lib_base.ui.widget.header.BaseHeader;

public class MathLeftIconHeader extends BaseHeader {

    private TextView mTvTitle;

    public MathLeftIconHeader(Context context) {
        super(context);
    }

    public MathLeftIconHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MathLeftIconHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int concreteLayout() {
        return R.layout.phcmn_layout_math_recognition_topbar;
    }

    @Override
    protected void init(Context context, AttributeSet attrs) {
        // 0xFFFFFFFF is ARGB with full alpha, giving an opaque background.
        setBackgroundColor(0xFFFFFFFF);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
    }

    /**
     * Returns the view that init looked up, or null if that layout has no tv_title.
     */
    public TextView getTvTitle() {
        return mTvTitle;
    }
}
