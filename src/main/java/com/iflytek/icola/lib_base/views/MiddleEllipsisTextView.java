/*
 * Shows text on one line by cutting characters out of its middle. The full text is set while the
 * view is invisible. Before each draw, if layout wrapped the text to more than one line, one more
 * character next to the ellipsis is removed and the check runs again. The view becomes visible
 * once the text fits on one line or nothing is left to cut.
 */
package com.iflytek.icola.lib_base.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.appcompat.widget.AppCompatTextView;

public class MiddleEllipsisTextView extends AppCompatTextView {
    private String mResultText;
    public MiddleEllipsisTextView(Context context) {
        this(context, null);
    }

    public MiddleEllipsisTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MiddleEllipsisTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        CharSequence charSequence = this.getText();
        if (!TextUtils.isEmpty(charSequence)) {
            setText(charSequence.toString(), false);
        }
    }

    public void setTextData(String text) {
        // Empty or null text goes straight to the superclass and skips the middle-cutting logic.
        if (TextUtils.isEmpty(text)) {
            super.setText(text);
        } else {
            setText(text, false);
        }
    }

    private static final String ELLIPSIS = "…";

    private void setText(String text, boolean ellipsise) {
        if (ellipsise) {
            int indexOfEllipsis = text.indexOf(ELLIPSIS);
            if (indexOfEllipsis < 0) {
                // Without an ellipsis, the middle character is replaced, e.g. "abcdefg" gives
                // index (7-1)/2 = 3, so "abc…efg".
                int index = (text.length() - 1) / 2;
                // Texts of one or two characters fail this bound and stay unchanged.
                if (index > 0 && index < text.length() - 1) {
                    mResultText = text.substring(0, index);
                    mResultText = mResultText.concat(ELLIPSIS);
                    mResultText = mResultText.concat(text.substring(index + 1));
                }
            } else if (indexOfEllipsis > 1 && indexOfEllipsis < text.length() - 1) {
                mResultText = text.substring(0, indexOfEllipsis - 1);
                mResultText = mResultText.concat(ELLIPSIS);
                mResultText = mResultText.concat(text.substring(indexOfEllipsis + 1 + 1));
            }
        } else {
            mResultText = text;
        }
        // Recursive calls pass mResultText itself, so equality here means neither branch could
        // shorten the text.
        if (ellipsise && text.equals(mResultText)) {
            // Nothing left to cut; show the text as it is.
            setVisibility(View.VISIBLE);
            return;
        }
        // 设置不可见是为了抑制显示过程，只有效果全部确定后再显示
        setVisibility(View.INVISIBLE);
        super.setText(mResultText);
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself first, so each layout pass runs at most one check;
                // returning false cancels this frame until the text is settled.
                getViewTreeObserver().removeOnPreDrawListener(this);
                if (getLineCount() > 1) {
                    // 当文本过长时，变成两行或以上，递归调用
                    setText(mResultText, true);
                } else {
                    // 文本完全显示后 设置可见效果 正常显示
                    setVisibility(View.VISIBLE);
                }
                return false;
            }
        });
    }
}
