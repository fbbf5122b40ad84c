/*
 * Single-line text view, truncated with a trailing ellipsis by init in every constructor, that
 * reports itself as focused at all times, so any logic checking isFocused acts as if it held
 * focus.
 */
package com.iflytek.icola.lib_base.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 单行、末尾省略且始终报告获得焦点的 TextView
 */
public class MarqueeTextView extends AppCompatTextView {

    public MarqueeTextView(Context context) {
        super(context);

        init();
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {
        // This runs after super, so it overrides any ellipsize or line settings taken from XML
        // attributes.
        setEllipsize(TextUtils.TruncateAt.END);
        setSingleLine(true);
    }

    /**
     * 提供一个给系统使用的虚假焦点
     * @return 始终为 true
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
