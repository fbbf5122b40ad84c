package com.iflytek.icola.lib_base.ui.widget.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.iflytek.icola.common.R;

/**
 * A screen's title bar. A subclass gives its layout and binds its views in init. The views with
 * ids iv_left, and tv_right or iv_right, if the layout has them, report their clicks to the
 * {@link OnTitleClickListener}; the view with id tv_title shows the title.
 */
public abstract class BaseHeader extends FrameLayout {
    private OnTitleClickListener mOnTitleClickListener;

    public BaseHeader(Context context) {
        this(context, null);
    }

    public BaseHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(concreteLayout(), this, true);
        View left = findViewById(R.id.iv_left);
        if (left != null) {
            left.setOnClickListener(v -> {
                if (mOnTitleClickListener != null) {
                    mOnTitleClickListener.onLeftClick(v);
                }
            });
        }
        for (int id : new int[]{R.id.tv_right, R.id.iv_right}) {
            View right = findViewById(id);
            if (right != null) {
                right.setOnClickListener(v -> {
                    if (mOnTitleClickListener != null) {
                        mOnTitleClickListener.onRightClick(v);
                    }
                });
            }
        }
        init(context, attrs);
    }

    protected abstract int concreteLayout();

    protected abstract void init(Context context, AttributeSet attrs);

    public void setTitle(CharSequence title) {
        View view = findViewById(R.id.tv_title);
        if (view instanceof TextView) {
            ((TextView) view).setText(title);
        }
    }

    public OnTitleClickListener getOnTitleClickListener() {
        return mOnTitleClickListener;
    }

    public void setOnTitleClickListener(OnTitleClickListener listener) {
        mOnTitleClickListener = listener;
    }

    public interface OnTitleClickListener {
        void onLeftClick(View left);

        void onRightClick(View right);
    }
}
