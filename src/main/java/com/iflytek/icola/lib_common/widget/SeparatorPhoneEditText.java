/*
 * Number-only EditText that formats what the user types into 3-4-4 groups split by spaces and
 * keeps the cursor in step with them. It watches its own text. onTextChanged records the net
 * number of characters added. When text grew, afterTextChanged rebuilds the content in mBuilder
 * and writes it back with setText. That write fires the watcher again, and the equality check
 * against mBuilder ends the cycle. getPhoneContent returns the text with the spaces removed.
 */
package com.iflytek.icola.lib_common.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.iflytek.icola.lib_utils.MyLogUtil;

public class SeparatorPhoneEditText extends AppCompatEditText implements TextWatcher {
    private static final String TAG = "SeparatorPhoneEditText";

    /**
     * 13 fits 11 digits plus the two separators added after lengths 3 and 8, as in "138 1234
     * 5678".
     */
    private static final int MAX_INPUT_LENGTH = 13;
    private static final char SEPARATOR = ' ';
    /**
     * Holds the last formatted text; comparing against it stops the setText inside
     * afterTextChanged from reformatting again.
     */
    private StringBuilder mBuilder;
    private int mChangeCount;

    public SeparatorPhoneEditText(Context context) {
        super(context);
        mBuilder = new StringBuilder();
        init();
    }

    public SeparatorPhoneEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBuilder = new StringBuilder();
        init();
    }

    public SeparatorPhoneEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBuilder = new StringBuilder();
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        setInputType(InputType.TYPE_CLASS_NUMBER);
        InputFilter[] inputFilters = new InputFilter[1];
        inputFilters[0] = new InputFilter.LengthFilter(MAX_INPUT_LENGTH);
        setFilters(inputFilters);

        addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        //不做任何处理
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Deletions give zero or less, so afterTextChanged leaves the text alone and the user can
        // erase separators freely.
        mChangeCount = count - before;
    }

    @Override
    public void afterTextChanged(Editable s) {
        //仅输入时处理
        if (mChangeCount > 0 && !TextUtils.equals(s, mBuilder.toString())) {
            mBuilder.delete(0, mBuilder.length());
            int selectionPosition = getSelectionStart();
            int length = s.length();
            for (int i = 0; i < length; i++) {
                char ch = s.charAt(i);
                if (ch != SEPARATOR) {
                    mBuilder.append(ch);
                }

                // Typing "1381": after '8' the length is 3, so a space is added, giving "138 1".
                // Existing spaces in the input are skipped and then rebuilt here.
                if (isSeparationPosition(mBuilder.length())) {
                    mBuilder.append(SEPARATOR);
                }
            }

            // Needed when the input had no spaces, e.g. 13 digits that grow past 13 once
            // separators are added; the extra tail is cut.
            if (mBuilder.length() > MAX_INPUT_LENGTH) {
                mBuilder.delete(MAX_INPUT_LENGTH, mBuilder.length());
            }

            // Worked out before setText, because setText moves the selection.
            int offset = calculateOffset(s, selectionPosition);
            setText(mBuilder.toString());
            // Clamped so the cursor never points past the end of the shortened text.
            setSelection(Math.min(selectionPosition + offset, mBuilder.length()));
        }

        MyLogUtil.i(TAG, "editContent:" + mBuilder + ",getPhoneContent:" + getPhoneContent());
    }

    /**
     * 计算位置偏移
     *
     * @param original          原始内容
     * @param originalSelection 原始光标位置
     */
    private int calculateOffset(Editable original, int originalSelection) {
        // Walks both strings up to the old cursor. A space dropped where a digit now sits moves
        // the cursor left; a new separator moves it right. For "1381" with the cursor at 4, the
        // result is "138 1"; at index 3, '1' meets ' ', so offset becomes 1 and the cursor goes to
        // 5.
        int originalLength = original.length();
        int resultLength = mBuilder.length();
        int offset = 0;
        if (resultLength < originalLength) {
            originalLength = resultLength;
        }

        for (int i = 0; i < originalLength && i <= originalSelection - 1; i++) {
            char ch1 = original.charAt(i);
            char ch2 = mBuilder.charAt(i);
            if (ch1 == SEPARATOR && ch2 != SEPARATOR) {
                offset--;
            } else if (ch1 != SEPARATOR && ch2 == SEPARATOR) {
                offset++;
            }
        }

        return offset;
    }

    /**
     * 获取没有空格的手机号
     */
    public String getPhoneContent() {
        Editable editable = getText();
        // Returns null when the field has no Editable.
        if (editable == null) {
            return null;
        }
        return editable.toString().replace(String.valueOf(SEPARATOR), "");
    }

    /**
     * 是否为分割字符的位置
     *
     * @param length 内容长度
     */
    private boolean isSeparationPosition(int length) {
        // Adding separators at lengths 3 and 8 produces groups of 3, 4 and 4 digits.
        return length == 3 || length == 8;
    }
}
