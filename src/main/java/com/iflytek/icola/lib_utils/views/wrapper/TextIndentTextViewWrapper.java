/*
 * Adds two invisible indent characters to the start of the text and after every line break, so
 * each paragraph begins indented. getIndentText builds the result in a SpannableStringBuilder and
 * gives each inserted pair a transparent ForegroundColorSpan. setTextIndent applies that result to
 * the wrapped TextView.
 */
package com.iflytek.icola.lib_utils.views.wrapper;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** 设置 textview 首位缩进 */
public class TextIndentTextViewWrapper {

    private static final String INDENT_STR = "\u3025\u3025";
    private TextView mTextView;

    public TextIndentTextViewWrapper(TextView textView) {
        mTextView = textView;
    }

    /** Description: set text indent */
    public void setTextIndent() {
        // Calling this again leaves the text unchanged, because getIndentText returns text that
        // already starts with the indent as it is.
        mTextView.setText(getIndentText(mTextView.getText()));
    }

    /** 获取 首行缩进 文案 */
    public static CharSequence getIndentText(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        if (text.toString().startsWith(INDENT_STR)) {// 避免重复设置
            return text;
        }
        // 获取所有出现回车的位置
        Pattern r = Pattern.compile("(\\r\\n|\\r|\\n|\\n\\r)");
        Matcher m = r.matcher(text);
        if (!m.find()) {// 文本中没有回车键
            SpannableStringBuilder spannableString = new SpannableStringBuilder();
            spannableString.append(INDENT_STR).append(text);
            // Colour 0 is fully transparent, so the indent characters take up width but show
            // nothing.
            spannableString.setSpan(new ForegroundColorSpan(0), 0, 2, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
            return spannableString;
        } else {
            SpannableStringBuilder spannableString = new SpannableStringBuilder();
            spannableString.append(INDENT_STR);
            spannableString.setSpan(new ForegroundColorSpan(0), 0, 2, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
            // Rewinds the matcher, because the find() call above already consumed the first break.
            m.reset();
            //查找所有出现回车的位置
            int startIndex = 0;
            while (m.find()) {
                // 获取到一个 行
                CharSequence section = text.subSequence(startIndex, m.start() + m.group().length());
                // Each section runs from the end of the previous break through this break. For
                // example, "ab\ncd" yields "ab\n", then an indent, and the tail "cd" is added
                // after the loop.
                spannableString.append(section);
                // 缩进
                spannableString.append(INDENT_STR);
                spannableString.setSpan(new ForegroundColorSpan(0),
                        spannableString.length() - 2, spannableString.length(), SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
                // This equals m.end(), so the next section starts right after this break.
                startIndex += section.length();
            }
            // Text that ends in a break keeps a trailing indent with nothing after it.
            int endIndex = text.length();
            if (startIndex < endIndex) {// 不是以回车结尾的，需要将最后一段文本加入
                CharSequence section = text.subSequence(startIndex, endIndex);
                spannableString.append(section);
            }
            return spannableString;
        }
    }
}
