/*
 * Shows a word with three options (A, B, C) and a go-on button, and reports taps to a single
 * listener. Tapping an option selects it alone, records its view and index, and marks the button
 * selected. A go-on tap is throttled, then reported either as an answer or as a request for the
 * next item, depending on the stored status. Callers load a question with setAnswerValue, which
 * resets all state. After an answer they can lock the options with setAnswerIsSelected, switch the
 * button with setBtnConfirmStatus, and highlight the correct option with setRightAnswer.
 */
package com.iflytek.icola.student.modules.speech_homework.speech_view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.iflytek.icola.student.R;
import com.iflytek.icola.student.view.SpeechSelectView;

public class Chinese2EnglishView extends LinearLayout {
    private Context mContext;
    /**
     * Minimum gap in milliseconds between accepted go-on taps.
     */
    private static long CLICK_INTERVAL_TIME = 1500;
    /**
     * In this status a go-on tap reports the chosen answer. In STATUS_NEXT it asks for the next
     * item instead.
     */
    public static int STATUS_CONFIRM_DEFAULT = 0;
    public static int STATUS_NEXT = 1;
    private OnClickSelectAnswerListener mOnClickSelectAnswerListener;

    private TextView mTvWord;
    private SpeechSelectView mSpeechSelectViewA;
    private SpeechSelectView mSpeechSelectViewB;
    private SpeechSelectView mSpeechSelectViewC;
    private TextView mTvGoOn;
    /**
     * -1 means no option is chosen; 0, 1 and 2 stand for A, B and C.
     */
    private int mCurrentPosition = -1;
    private SpeechSelectView mCurrentSelectedSpeechSelectView;
    private int mCurrentStatus = STATUS_CONFIRM_DEFAULT;

    /**
     * Time of the last accepted go-on tap. It starts at 0, so the first tap always passes the
     * throttle.
     */
    private long mStartClickTime;
    /**
     * While true, option taps are ignored, so the choice cannot change. It is set by
     * setAnswerIsSelected and cleared by resetView.
     */
    private boolean mIsSelected = false;

    private String valueA;
    private String valueB;
    private String valueC;
    private SpeechSelectView correctView;

    public Chinese2EnglishView(Context context) {
        this(context, null);
    }

    public Chinese2EnglishView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Chinese2EnglishView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.student_stu_layout_words_cn2en_view, this);
        // In the layout editor only the inflated layout is shown; views are not looked up and no
        // listeners are wired.
        if (isInEditMode()) {
            return;
        }
        initView();
    }

    private void initView() {

        setOrientation(VERTICAL);

        mTvWord = (TextView) findViewById(R.id.tv_word);
        mSpeechSelectViewA = (SpeechSelectView) findViewById(R.id.speech_select_view_a);
        mSpeechSelectViewB = (SpeechSelectView) findViewById(R.id.speech_select_view_b);
        mSpeechSelectViewC = (SpeechSelectView) findViewById(R.id.speech_select_view_c);
        mTvGoOn = (TextView) findViewById(R.id.tv_go_on);
        mTvGoOn.setSelected(false);
        // Each of the three option listeners does the same work for its own view: it returns early
        // once the answer is locked, otherwise deselects the other two and stores this view and
        // its index.
        mSpeechSelectViewA.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsSelected) {
                    return;
                }
                mSpeechSelectViewA.setSelectStatus(true);
                mSpeechSelectViewB.setSelectStatus(false);
                mSpeechSelectViewC.setSelectStatus(false);
                mTvGoOn.setSelected(true);
                mCurrentSelectedSpeechSelectView = mSpeechSelectViewA;
                mCurrentPosition = 0;
            }
        });

        mSpeechSelectViewB.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsSelected) {
                    return;
                }
                mSpeechSelectViewA.setSelectStatus(false);
                mSpeechSelectViewB.setSelectStatus(true);
                mSpeechSelectViewC.setSelectStatus(false);
                mTvGoOn.setSelected(true);
                mCurrentSelectedSpeechSelectView = mSpeechSelectViewB;
                mCurrentPosition = 1;
            }
        });

        mSpeechSelectViewC.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsSelected) {
                    return;
                }
                mSpeechSelectViewA.setSelectStatus(false);
                mSpeechSelectViewB.setSelectStatus(false);
                mSpeechSelectViewC.setSelectStatus(true);
                mTvGoOn.setSelected(true);
                mCurrentSelectedSpeechSelectView = mSpeechSelectViewC;
                mCurrentPosition = 2;
            }
        });

        mTvGoOn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens until an option has been chosen.
                if (mCurrentSelectedSpeechSelectView == null) {
                    return;
                }
                // For example, if a tap was accepted at 10000 ms, a tap at 11000 ms is dropped
                // (1000 < 1500) and one at 11600 ms goes through.
                if ((System.currentTimeMillis() - mStartClickTime) < CLICK_INTERVAL_TIME)
                    return;
                mStartClickTime = System.currentTimeMillis();

                selectChoice(mCurrentSelectedSpeechSelectView, mCurrentPosition, mCurrentSelectedSpeechSelectView.getTextAnswer()
                        , mCurrentStatus);
            }
        });

    }


    /**
     * Does nothing without a listener. Any status other than STATUS_CONFIRM_DEFAULT, including
     * STATUS_NEXT, leads to click2Next with no answer data.
     */
    private void selectChoice(SpeechSelectView v, int position, String answer, int status) {
        if (mOnClickSelectAnswerListener != null) {
            if (status == STATUS_CONFIRM_DEFAULT) {
                mOnClickSelectAnswerListener.clickSelectAnswer(v, position, answer, mIsSelected);
            } else {
                mOnClickSelectAnswerListener.click2Next();

            }
        }
    }


    /**
     * When isLastItem is false, both statuses show the submit label. When it is true, the confirm
     * status shows the confirm label and the next status shows the go-on label. Other status
     * values are stored but leave the text unchanged.
     */
    public void setBtnConfirmStatus(int status, boolean isLastItem) {
        mCurrentStatus = status;
        if (mCurrentStatus == STATUS_CONFIRM_DEFAULT) {
            mTvGoOn.setText(getResources().getString(isLastItem ? R.string.student_confirm : R.string.student_submit_work_speech));

        } else if (mCurrentStatus == STATUS_NEXT) {
            mTvGoOn.setText(getResources().getString(isLastItem ? R.string.student_go_on : R.string.student_submit_work_speech));
        }
    }

    public void setAnswerIsSelected(boolean isAnswered) {
        mIsSelected = isAnswered;
    }

    /**
     * Resetting first means each new question starts unlocked, in confirm status, with no choice.
     * The stored option texts are what setRightAnswer matches against.
     */
    public void setAnswerValue(String word, String A, String B, String C) {
        resetView();
        valueA = A;
        valueB = B;
        valueC = C;
        mTvWord.setText(word);
        mSpeechSelectViewA.setValue(A);
        mSpeechSelectViewB.setValue(B);
        mSpeechSelectViewC.setValue(C);
    }

    /**
     * Clears the choice, the lock, the word and the stored option texts, and sets the button back
     * to the confirm label and unselected.
     */
    private void resetView() {

        mCurrentStatus = STATUS_CONFIRM_DEFAULT;
        mIsSelected = false;
        mTvWord.setText("");
        mCurrentPosition = -1;
        valueA = "";
        valueB = "";
        valueC = "";
        mTvGoOn.setText(getResources().getString(R.string.student_confirm));
        mCurrentSelectedSpeechSelectView = null;
        mTvGoOn.setSelected(false);
    }

    /**
     * The name is trimmed and compared case-insensitively with A, then B, then C, and the first
     * match wins; " Apple " matches an option "apple". When none match, a new unattached
     * SpeechSelectView gets the highlight, so no visible option changes.
     */
    public void setRightAnswer(String name) {
        if (name.trim().equalsIgnoreCase(valueA)) {
            correctView = mSpeechSelectViewA;
        } else if (name.trim().equalsIgnoreCase(valueB)) {
            correctView = mSpeechSelectViewB;
        } else if (name.trim().equalsIgnoreCase(valueC)) {
            correctView = mSpeechSelectViewC;
        } else {
            correctView = new SpeechSelectView(mContext);
        }

        correctView.setRightBackGround();
        if (correctView != null) {
            // Short pulsing scale animation on the correct option
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 4);
            valueAnimator.setStartDelay(100);
            valueAnimator.setDuration(200);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float t = (float) animation.getAnimatedValue();

                    // t runs from 0 to 4 over 200 ms after a 100 ms delay. |sin(tπ)| peaks at t =
                    // 0.5, 1.5, 2.5 and 3.5, so the scale dips to 0.95 four times and returns to 1
                    // at each whole t, ending at 1.
                    float value = (float) (1 - Math.abs(Math.sin(t * Math.PI)) * 0.05);
                    correctView.setScaleX(value);
                    correctView.setScaleY(value);
                    correctView.requestLayout();
                }
            });
            valueAnimator.start();
        }
    }

    public void setNextText(boolean lastItem) {

    }

    /**
     * clickSelectAnswer receives the tapped view, its index 0–2, its text and the current lock
     * flag.
     */
    public interface OnClickSelectAnswerListener {
        void clickSelectAnswer(View view, int position, String answer, boolean isSelected);

        void click2Next();

    }

    /**
     * Only one listener is kept; a later call replaces it, and null stops all reporting.
     */
    public void setOnClickSelectAnswerListener(OnClickSelectAnswerListener onClickSelectAnswerListener) {
        mOnClickSelectAnswerListener = onClickSelectAnswerListener;
    }
}
