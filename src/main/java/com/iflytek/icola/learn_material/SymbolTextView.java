package com.iflytek.icola.learn_material;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class SymbolTextView extends TextView {

    private int mCount;

    public SymbolTextView(Context context) {
        super(context);
    }

    public SymbolTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SymbolTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Number of trailing characters kept after the "...". For example, 5 keeps ".docx" of a long
     * "report.docx".
     */
    public void setSaveEndCharCount(int count) {
        mCount = count;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 先测量出内容区的大小
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getLineCount() == 0) {
            return;
        }
        if (getLayout() == null) {
            return;
        }
        // Only an ellipsized last line triggers the rewrite. setText below asks for a new layout,
        // so this method runs again, and rewriting stops once this count is zero or the text
        // comes out unchanged.
        if (getLayout().getEllipsisCount(getLineCount() - 1) == 0) {
            // 没有文字被缩进了，直接返回
            return;
        }

        // Keep the last mCount characters and trim the head until "head...tail" fits or the head
        // is empty
        String content = getText().toString();
        // Text of mCount + 1 characters or fewer is left unchanged.
        if (content.length() > mCount + 1) {
            String tail = content.substring(content.length() - mCount, content.length());
            // The usable width is approximated as one line's measured width times the number of
            // lines.
            int textViewWidth = getMeasuredWidth() * getLineCount();
            float tailWidth = 0;
            String headContent = content;
            tailWidth = getPaint().measureText(content + "..." + tail);
            while (tailWidth > textViewWidth && headContent.length() > 0) {
                headContent = headContent.substring(0, headContent.length() - 1);
                tailWidth = getPaint().measureText(headContent + "..." + tail);
            }
            content = headContent + "..." + tail;
        }
        // setText asks for a new layout even with equal text, so only a change is set.
        if (!content.contentEquals(getText())) {
            setText(content);
        }
    }
}
