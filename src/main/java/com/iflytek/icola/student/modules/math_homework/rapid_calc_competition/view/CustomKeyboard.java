/*
 * Numeric keypad for the answer views. init inflates the keypad layout and registers this view as
 * click handler on the ten digit keys and on the dot, delete, confirm and fraction keys. onClick
 * turns the clicked view's id into one call on the OnKeyBoardClickListener. The keypad holds a
 * fraction state that only setFractionState changes; the fraction key merely reports the current
 * state, so the listener must call setFractionState to move between whole, numerator and
 * denominator. The confirm key's enabled state and text are likewise set from outside.
 */
package com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.iflytek.icola.student.R;
import com.iflytek.icola.student.const_p.FractionState;

public class CustomKeyboard extends RelativeLayout implements View.OnClickListener {

    /**
     * Null until setOnKeyBoardClickListener is called; while it is null, every key press is
     * ignored.
     */
    private OnKeyBoardClickListener mOnKeyBoardClickListener;
    /**
     * mIvFraction gets no icon in init, so until setFractionState first runs it shows whatever the
     * layout gives, while this field already reads WHOLE.
     */
    private FractionState mFractionState = FractionState.WHOLE;
    private Button mBtnConfirm;
    private View mBtnFraction;
    private ImageView mIvFraction;

    public CustomKeyboard(Context context) {
        super(context);
        init(context);
    }

    public CustomKeyboard(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomKeyboard(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflates into this view so the lookups below find the keys; each id must exist in the
        // layout, or its setOnClickListener call throws NullPointerException.
        LayoutInflater.from(context).inflate(R.layout.student_custom_keyboard_layout, this);
        findViewById(R.id.btn_num_0).setOnClickListener(this);
        findViewById(R.id.btn_num_1).setOnClickListener(this);
        findViewById(R.id.btn_num_2).setOnClickListener(this);
        findViewById(R.id.btn_num_3).setOnClickListener(this);
        findViewById(R.id.btn_num_4).setOnClickListener(this);
        findViewById(R.id.btn_num_5).setOnClickListener(this);
        findViewById(R.id.btn_num_6).setOnClickListener(this);
        findViewById(R.id.btn_num_7).setOnClickListener(this);
        findViewById(R.id.btn_num_8).setOnClickListener(this);
        findViewById(R.id.btn_num_9).setOnClickListener(this);
        findViewById(R.id.btn_dot).setOnClickListener(this);
        findViewById(R.id.btn_delete).setOnClickListener(this);
        mBtnConfirm = findViewById(R.id.btn_confirm);
        mBtnConfirm.setOnClickListener(this);
        mBtnFraction = findViewById(R.id.btn_fraction);
        mIvFraction = findViewById(R.id.iv_fraction);
        mBtnFraction.setOnClickListener(this);
    }

    /**
     * Matches the id against each key in turn. v is the pressed key itself, not this keyboard,
     * though the callback parameters are named keyboard. Digit keys pass their value 0 to 9, and
     * an id outside the chain does nothing.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_num_0) {
            if (mOnKeyBoardClickListener != null) {
                mOnKeyBoardClickListener.onNumberClicked(v, 0);
            }

        } else if (id == R.id.btn_num_1) {
            if (mOnKeyBoardClickListener != null) {
                mOnKeyBoardClickListener.onNumberClicked(v, 1);
            }

        } else if (id == R.id.btn_num_2) {
            if (mOnKeyBoardClickListener != null) {
                mOnKeyBoardClickListener.onNumberClicked(v, 2);
            }

        } else if (id == R.id.btn_num_3) {
            if (mOnKeyBoardClickListener != null) {
                mOnKeyBoardClickListener.onNumberClicked(v, 3);
            }

        } else if (id == R.id.btn_num_4) {
            if (mOnKeyBoardClickListener != null) {
                mOnKeyBoardClickListener.onNumberClicked(v, 4);
            }

        } else if (id == R.id.btn_num_5) {
            if (mOnKeyBoardClickListener != null) {
                mOnKeyBoardClickListener.onNumberClicked(v, 5);
            }

        } else if (id == R.id.btn_num_6) {
            if (mOnKeyBoardClickListener != null) {
                mOnKeyBoardClickListener.onNumberClicked(v, 6);
            }

        } else if (id == R.id.btn_num_7) {
            if (mOnKeyBoardClickListener != null) {
                mOnKeyBoardClickListener.onNumberClicked(v, 7);
            }

        } else if (id == R.id.btn_num_8) {
            if (mOnKeyBoardClickListener != null) {
                mOnKeyBoardClickListener.onNumberClicked(v, 8);
            }

        } else if (id == R.id.btn_num_9) {
            if (mOnKeyBoardClickListener != null) {
                mOnKeyBoardClickListener.onNumberClicked(v, 9);
            }

        } else if (id == R.id.btn_dot) {
            if (mOnKeyBoardClickListener != null) {
                mOnKeyBoardClickListener.onDotClicked(v);
            }

        } else if (id == R.id.btn_delete) {
            if (mOnKeyBoardClickListener != null) {
                mOnKeyBoardClickListener.onDeleteClicked(v);
            }

        } else if (id == R.id.btn_confirm) {
            if (mOnKeyBoardClickListener != null) {
                mOnKeyBoardClickListener.onConfirmClicked(v);
            }

        } else if (id == R.id.btn_fraction) {
            // Reports the state held now without changing it, so pressing again sends the same
            // state until setFractionState is called.
            if (mOnKeyBoardClickListener != null) {
                mOnKeyBoardClickListener.onFractionViewClicked(v, mFractionState);
            }

        }
    }

    /**
     * Stores the state and swaps the fraction icon. A state outside the three cases keeps the old
     * icon, and null throws NullPointerException at the switch.
     */
    public void setFractionState(FractionState fractionState) {
        mFractionState = fractionState;
        switch (mFractionState) {
            case WHOLE:
                mIvFraction.setBackgroundResource(R.drawable.student_icon_fraction);
                break;
            case NUMERATOR:
                mIvFraction.setBackgroundResource(R.drawable.student_icon_numerator);
                break;
            case DENOMINATOR:
                mIvFraction.setBackgroundResource(R.drawable.student_icon_denominator);
                break;
            default:
                break;
        }
    }

    public void setOnKeyBoardClickListener(OnKeyBoardClickListener onKeyBoardClickListener) {
        mOnKeyBoardClickListener = onKeyBoardClickListener;
    }

    /**
     * A disabled confirm key receives no clicks, so onConfirmClicked is not called until the key
     * is enabled again.
     */
    public void setConfirmBtnEnabled(boolean enabled) {
        mBtnConfirm.setEnabled(enabled);
    }

    public void setConfirmBtnText(@StringRes int strResId) {
        mBtnConfirm.setText(strResId);
    }

    /**
     * Returns the text shown now as a String, which is the last setConfirmBtnText value or the
     * layout's text.
     */
    public String getConfirmBtnText() {
        return mBtnConfirm.getText().toString();
    }

    /**
     * Callbacks for the keypad; each receives the pressed key view as its first argument.
     */
    public interface OnKeyBoardClickListener {

        void onNumberClicked(View keyboard, int num);

        void onDotClicked(View keyboard);

        void onDeleteClicked(View keyboard);

        void onConfirmClicked(View keyboard);

        void onFractionViewClicked(View keyboard, FractionState fractionState);
    }
}
