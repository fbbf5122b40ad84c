/*
 * Shows a fraction as three edit fields: numerator, denominator and a whole-number tail. Callers
 * send keystrokes through appendInput and delete, which act on whichever field has focus, and read
 * the results back with the getters or getFractionTextArray. When any field gains focus, the
 * registered listener is told which part it is. Every numerator or denominator edit posts a width
 * adjustment, so the two fields end up with a shared width across the fraction line. After
 * grading, the color setters mark each part and the line as correct or wrong.
 */
package com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_utils.ViewUtils;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.const_p.FractionState;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.utils.Utils;

/**
 * 分数view
 */
public class FractionView extends LinearLayout {

    // 分数的分子
    private EditText etNumerator;
    // 分数的分母
    private EditText etDenominator;
    // 分数的整数尾巴
    private EditText etTail;
    // 分数线容器
    private LinearLayout lineContainer;
    /**
     * Notified each time one of the three fields gains focus; while it is null, focus changes are
     * ignored.
     */
    private OnRequestFocusChangeListener mOnRequestFocusChangeListener;

    /**
     * Return codes of delete(): NORMAL means the view handled the key itself, ALL asks the caller
     * to remove the whole fraction, and ALL_WITHOUT_TAIL asks it to remove the fraction part but
     * keep the whole-number tail.
     */
    public static final int DELETE_RESULT_NORMAL = 0;
    public static final int DELETE_RESULT_ALL = 1;
    public static final int DELETE_RESULT_ALL_WITHOUT_TAIL = 2;

    /**
     * 分数数组中，分子的下标
     */
    public static final int FRACTION_TEXT_ARRAY_INDEX_NUMERATOR = 0;
    /**
     * 分数数组中，分母的下标
     */
    public static final int FRACTION_TEXT_ARRAY_INDEX_DENOMINATOR = 1;
    /**
     * 分数数组中，尾巴的下标
     */
    public static final int FRACTION_TEXT_ARRAY_INDEX_TAIL = 2;

    public FractionView(Context context) {
        super(context);
        init(context);
    }

    public FractionView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FractionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflating into this makes the layout's views children of this LinearLayout, so the
        // findViewById lookups below must run after it; all three constructors share this init.
        LayoutInflater.from(context).inflate(R.layout.student_fraction_view, this);
        lineContainer = (LinearLayout) findViewById(R.id.ll_line_container);
        etNumerator = (EditText) findViewById(R.id.et_numerator);
        etDenominator = (EditText) findViewById(R.id.et_denominator);
        etTail = (EditText) findViewById(R.id.et_tail);

        // The three focus listeners differ only in the FractionState they report: NUMERATOR,
        // DENOMINATOR, or WHOLE for the tail. Losing focus reports nothing.
        etNumerator.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && mOnRequestFocusChangeListener != null) {
                    mOnRequestFocusChangeListener.onRequestFocusChanged(v, FractionState.NUMERATOR);
                }
            }
        });
        etDenominator.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && mOnRequestFocusChangeListener != null) {
                    mOnRequestFocusChangeListener.onRequestFocusChanged(v, FractionState.DENOMINATOR);
                }
            }
        });
        etTail.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && mOnRequestFocusChangeListener != null) {
                    mOnRequestFocusChangeListener.onRequestFocusChanged(v, FractionState.WHOLE);
                }
            }
        });

        // Only the numerator and denominator watch their text for resizing; changes to the tail
        // text never change the fraction width.
        etNumerator.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                adjustFractionWidth(etNumerator);
            }
        });
        etDenominator.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                adjustFractionWidth(etDenominator);
            }
        });
    }

    private void adjustFractionWidth(final View editText) {
        // Posting runs the sizing on a later message-loop turn, after the text change has been
        // applied, rather than inside the TextWatcher callback.
        editText.post(new Runnable() {
            @Override
            public void run() {
                // Each side's width is the smaller of its current view width and its text width,
                // but never below minWidth; a width of zero (not yet laid out) is first replaced
                // by an unconstrained measure(0, 0) result.
                int minWidth = getResources().getDimensionPixelSize(R.dimen.dimen_68);
                int numeratorWidth = etNumerator.getWidth();
                if (numeratorWidth <= 0) {
                    etNumerator.measure(0, 0);
                    numeratorWidth = etNumerator.getMeasuredWidth();
                }
                // Example: with minWidth 68px, a view width of 200px and a text width of 40px,
                // max(68, min(200, 40)) gives 68.
                numeratorWidth = Math.max(minWidth, Math.min(numeratorWidth, (int) ViewUtils.getTextWidth(etNumerator)));

                int denominatorWidth = etDenominator.getWidth();
                if (denominatorWidth <= 0) {
                    etDenominator.measure(0, 0);
                    denominatorWidth = etDenominator.getMeasuredWidth();
                }
                denominatorWidth = Math.max(minWidth, Math.min(denominatorWidth, (int) ViewUtils.getTextWidth(etDenominator)));
                // The narrower side is given the wider side's width so both fields span the same
                // fraction line, and the wider side goes back to WRAP_CONTENT. Example: numerator
                // 68px and denominator 120px set the numerator to 120px.
                if (numeratorWidth < denominatorWidth) {
                    // 分子小，设置分子的宽度为分母的宽度
                    ViewGroup.LayoutParams layoutParams = etNumerator.getLayoutParams();
                    layoutParams.width = denominatorWidth <= minWidth ? LayoutParams.WRAP_CONTENT : denominatorWidth;
                    etNumerator.setLayoutParams(layoutParams);

                    layoutParams = etDenominator.getLayoutParams();
                    layoutParams.width = LayoutParams.WRAP_CONTENT;
                    etDenominator.setLayoutParams(layoutParams);
                } else if (numeratorWidth > denominatorWidth) {
                    // 分母小，设置分母的宽度为分子的宽度
                    ViewGroup.LayoutParams layoutParams = etDenominator.getLayoutParams();
                    layoutParams.width = numeratorWidth <= minWidth ? LayoutParams.WRAP_CONTENT : numeratorWidth;
                    etDenominator.setLayoutParams(layoutParams);

                    layoutParams = etNumerator.getLayoutParams();
                    layoutParams.width = LayoutParams.WRAP_CONTENT;
                    etNumerator.setLayoutParams(layoutParams);
                } else {
                    ViewGroup.LayoutParams layoutParams = etNumerator.getLayoutParams();
                    layoutParams.width = LayoutParams.WRAP_CONTENT;
                    etNumerator.setLayoutParams(layoutParams);

                    layoutParams = etDenominator.getLayoutParams();
                    layoutParams.width = LayoutParams.WRAP_CONTENT;
                    etDenominator.setLayoutParams(layoutParams);
                }
            }
        });
    }

    /**
     * 设置分子输入框字色(正误)
     *
     * @param correctChoose
     */
    public void setEtNumeratorColor(boolean correctChoose) {
        // An empty field keeps its current text color. The cursor is hidden either way, so the
        // field no longer shows where input would go. The denominator and tail setters follow the
        // same rule.
        if (!TextUtils.isEmpty(etNumerator.getText().toString()) && !correctChoose) {
            etNumerator.setTextColor(getResources().getColor(R.color.color_font_wrong));
        } else if (!TextUtils.isEmpty(etNumerator.getText().toString()) && correctChoose) {
            etNumerator.setTextColor(getResources().getColor(R.color.color_font_correct));
        }
        etNumerator.setCursorVisible(false);
    }

    /**
     * 设置分母输入框字色(正误)
     *
     * @param correctChoose
     */
    public void setEtDenominatorColor(boolean correctChoose) {
        if (!TextUtils.isEmpty(etDenominator.getText().toString()) && !correctChoose) {
            etDenominator.setTextColor(getResources().getColor(R.color.color_font_wrong));
        } else if (!TextUtils.isEmpty(etDenominator.getText().toString()) && correctChoose) {
            etDenominator.setTextColor(getResources().getColor(R.color.color_font_correct));
        }
        etDenominator.setCursorVisible(false);
    }

    /**
     * 设置外面整数尾巴字色(正误)
     *
     * @param correctChoose
     */
    public void setEtTailColor(boolean correctChoose) {
        if (!TextUtils.isEmpty(etTail.getText().toString()) && !correctChoose) {
            etTail.setTextColor(getResources().getColor(R.color.color_font_wrong));
        } else if (!TextUtils.isEmpty(etTail.getText().toString()) && correctChoose) {
            etTail.setTextColor(getResources().getColor(R.color.color_font_correct));
        }
        etTail.setCursorVisible(false);
    }

    /**
     * 设置分数线颜色
     *
     * @param correctChoose
     */
    public void setLineContainerColor(boolean correctChoose) {
        Drawable drawable;
        if (correctChoose) {
            // The fraction line is the container's divider drawable, so recoloring it swaps the
            // divider rather than setting a background.
            drawable = getResources().getDrawable(R.drawable.student_fractional_line_right_drawable);
        } else {
            drawable = getResources().getDrawable(R.drawable.student_fractional_line_wrong_drawable);
        }
        lineContainer.setDividerDrawable(drawable);
    }

    public void requestNumeratorFocus() {
        // Once the field actually gains focus, the focus listener set in init reports it to
        // mOnRequestFocusChangeListener.
        Utils.requestFocus(etNumerator);
    }

    public void requestDenominatorFocus() {
        Utils.requestFocus(etDenominator);
    }

    public void requestTailFocus() {
        // Same as the listener form, with null passed to Utils.requestFocus.
        requestTailFocus(null);
    }

    public void requestTailFocus(Utils.RequestFocusCompleteListener listener) {
        Utils.requestFocus(etTail, listener);
    }

    public void appendInput(String str, int tailMaxLength) {
        // Inserts str into the focused field, and does nothing if none of the three has focus.
        // Numerator and denominator are capped by their own text length, while the tail is capped
        // by comparing the caller's tailMaxLength against the same max-length resource. When the
        // limit is reached, a hint toast is shown and nothing is inserted.
        if (etNumerator.hasFocus()) {
            // 分子
            if (isLessThen8(etNumerator)) {
                Utils.insertText(etNumerator, str);
            } else {
                return;
            }
        } else if (etDenominator.hasFocus()) {
            // 分母
            if (isLessThen8(etDenominator)) {
                Utils.insertText(etDenominator, str);
            } else {
                return;
            }
        } else if (etTail.hasFocus()) {
            // 整数
            if (tailMaxLength >= getResources().getInteger(R.integer.student_int_rapid_cal_competition_max_input_length)) {
                Context context = getContext();
                if (context != null) {
                    ToastHelper.showCommonToast(context, getResources().getString(R.string.student_int_rapid_cal_competition_max_input_length_hint));
                }
                return;
            }
            Utils.insertText(etTail, str);
        }
    }

    private boolean isLessThen8(EditText editText) {
        // Example: if the limit resource were 8, a 7-character field would accept one more
        // character, and an 8-character field would show the toast and return false.
        if (editText.getText().length() < getResources().getInteger(R.integer.student_int_rapid_cal_competition_max_input_length)) {
            return true;
        } else {
            Context context = getContext();
            if (context != null) {
                ToastHelper.showCommonToast(context, getResources().getString(R.string.student_int_rapid_cal_competition_max_input_length_hint));
            }
            return false;
        }
    }

    /**
     * 删除分数中的字符
     *
     * @return 是否删除父控件的内容({ 1 :全部内容 ,  2:全部内容除开尾巴 ，0 ：正常结果)
     */
    public int delete() {
        // All three texts are read up front because, when the focused field is empty, the result
        // depends on the other fields.
        String numeratorStr = etNumerator.getText().toString();
        String denominatorStr = etDenominator.getText().toString();
        String tailStr = etTail.getText().toString();

        // When the numerator or denominator has focus, a character is deleted if that field has
        // text. If the field is empty but the other fraction field is not, nothing is deleted and
        // NORMAL is returned. If both are empty, only the tail decides. Example: empty numerator,
        // empty denominator and tail "2" give ALL_WITHOUT_TAIL.
        if (etNumerator.hasFocus()) {
            if (!TextUtils.isEmpty(numeratorStr)) {
                Utils.deleteText(etNumerator);
                return DELETE_RESULT_NORMAL;
            } else if (!TextUtils.isEmpty(denominatorStr)) {
                return DELETE_RESULT_NORMAL;
            } else if (!TextUtils.isEmpty(tailStr)) {
                return DELETE_RESULT_ALL_WITHOUT_TAIL;
            } else {
                return DELETE_RESULT_ALL;
            }
        } else if (etDenominator.hasFocus()) {
            if (!TextUtils.isEmpty(denominatorStr)) {
                Utils.deleteText(etDenominator);
                return DELETE_RESULT_NORMAL;
            } else if (!TextUtils.isEmpty(numeratorStr)) {
                return DELETE_RESULT_NORMAL;
            } else if (!TextUtils.isEmpty(tailStr)) {
                return DELETE_RESULT_ALL_WITHOUT_TAIL;
            } else {
                return DELETE_RESULT_ALL;
            }
        } else if (etTail.hasFocus()) {
            if (!TextUtils.isEmpty(tailStr)) {
                // Utils.deleteText's boolean picks the code: true gives NORMAL and false gives
                // ALL_WITHOUT_TAIL.
                if (Utils.deleteText(etTail)) {
                    return DELETE_RESULT_NORMAL;
                } else {
                    return DELETE_RESULT_ALL_WITHOUT_TAIL;
                }
            } else {
                return DELETE_RESULT_ALL;
            }
        }
        // If no field has focus, nothing is deleted.
        return DELETE_RESULT_NORMAL;
    }

    /**
     * 获取分子的文字内容
     *
     * @return
     */
    public String getNumeratorText() {
        return etNumerator.getText().toString();
    }

    /**
     * 获取分母的文字内容
     *
     * @return
     */
    public String getDenominatorText() {
        return etDenominator.getText().toString();
    }

    /**
     * 获取尾巴的文字内容
     *
     * @return
     */
    public String getTailText() {
        return etTail.getText().toString();
    }

    public String[] getFractionTextArray() {
        // The element order matches the FRACTION_TEXT_ARRAY_INDEX constants: numerator 0,
        // denominator 1, tail 2.
        return new String[]{getNumeratorText(), getDenominatorText(), getTailText()};
    }


    /**
     * 设置尾巴内容并触发监听
     *
     * @param text
     */
    public void setTailText(String text) {
        // Replaces the whole tail text, unlike insertTailText, which inserts through
        // Utils.insertText.
        etTail.setText(text);
    }

    public void insertTailText(String text) {
        Utils.insertText(etTail, text);
    }

    /**
     * 获取尾巴内容中光标下标。
     *
     * @return
     */
    public int getTailCursorIndex() {
        return Utils.getEditTextCursorIndex(etTail);
    }

    /**
     * 设置OnRequestFocus监听
     *
     * @param onRequestFocusChangeListener
     */
    public void setOnRequestFocusChangeListener(OnRequestFocusChangeListener onRequestFocusChangeListener) {
        // Replaces any earlier listener; passing null stops the focus reports.
        this.mOnRequestFocusChangeListener = onRequestFocusChangeListener;
    }

    /**
     * The state argument tells which part gained focus: NUMERATOR, DENOMINATOR, or WHOLE for the
     * tail.
     */
    public interface OnRequestFocusChangeListener {
        void onRequestFocusChanged(View v, FractionState state);
    }


}
