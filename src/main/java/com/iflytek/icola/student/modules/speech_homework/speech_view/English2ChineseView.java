/*
 * A three-option word quiz widget: it shows a word, three choice rows (A, B, C), a confirm/next
 * button and a speaker icon that toggles example audio. Tapping a choice marks only that row,
 * enables the button and records the view and its index. The button then either sends the choice
 * to the listener or asks for the next item, depending on mCurrentStatus. Callers load each
 * question with setAnswerValue, which resets all state, and lock choices with setAnswerIsSelected.
 * They switch the button with setBtnConfirmStatus and highlight the right option with
 * setRightAnswer.
 */
package com.iflytek.icola.student.modules.speech_homework.speech_view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.iflytek.icola.student.R;
import com.iflytek.icola.student.view.SpeechSelectView;

public class English2ChineseView extends LinearLayout {
    private TextView mTvWord, mTvGoOn;
    private ImageView mImageTrump;
    /**
     * mCurrentSelectedSpeechSelectView is the row the student tapped, and stays null after each
     * reset until a tap. correctView is the view highlighted by setRightAnswer.
     */
    private SpeechSelectView mSpeechSelectViewA, mSpeechSelectViewB, mSpeechSelectViewC, mCurrentSelectedSpeechSelectView, correctView;
    /**
     * 0, 1 and 2 stand for A, B and C; -1 means no choice since the last reset.
     */
    private int mCurrentPosition = -1;
    private boolean mIsSelected = false; //当前是否已经作答
    private Context mContext;
    private OnClickEn2CnListener mOnClickEn2CnListener;
    private AnimationDrawable animation;
    /**
     * True means the next speaker tap asks to start playback. It flips on each tap, and
     * stopAudioPlayAnimation or setPlayingAudio set it back.
     */
    private boolean isPlayingAudio = true;
    /**
     * Kept so setRightAnswer can match the answer text to one of the three rows.
     */
    private String valueA, valueB, valueC;
    /**
     * Minimum gap in milliseconds between accepted button taps. With taps at 0 ms and 1200 ms, the
     * second is ignored because 1200 < 1500.
     */
    private static long CLICK_INTERVAL_TIME = 1500;
    private long mStartClickTime;

    public static int STATUS_CONFIRM_DEFAULT = 0;
    public static int STATUS_NEXT = STATUS_CONFIRM_DEFAULT + 1;
    /**
     * STATUS_NEXT works out to 1, so only the values 0 and 1 have a label in setBtnConfirmStatus.
     */
    private int mCurrentStatus = STATUS_CONFIRM_DEFAULT;//按钮状态，0是提交，1是go on


    public void setNextText( boolean useNewBtnText) {
    }


    public English2ChineseView(Context context) {
        this(context, null);
    }

    public English2ChineseView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public English2ChineseView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // Inflating comes before the edit-mode return, so layout previews still show the layout
        // while the view lookups and listeners are skipped.
        LayoutInflater.from(context).inflate(R.layout.student_stu_layout_words_en2cn_view, this);
        if (isInEditMode()) {
            return;
        }
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
        mTvWord = (TextView) findViewById(R.id.tv_word);
        mImageTrump = (ImageView) findViewById(R.id.image_trumpt);
        mSpeechSelectViewA = (SpeechSelectView) findViewById(R.id.speech_select_view_a);
        mSpeechSelectViewB = (SpeechSelectView) findViewById(R.id.speech_select_view_b);
        mSpeechSelectViewC = (SpeechSelectView) findViewById(R.id.speech_select_view_c);
        mTvGoOn = (TextView) findViewById(R.id.tv_go_on);
        mTvGoOn.setSelected(false);

        mImageTrump.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickEn2CnListener != null) {
                    // The listener gets the flag before it flips: true is a start request and
                    // false is a stop request. With no listener set, the icon and the flag stay
                    // unchanged.
                    mOnClickEn2CnListener.clickExampleAudio(isPlayingAudio);
                    if (isPlayingAudio) {
                        startAudioPlayAnimation();
                        isPlayingAudio = false;
                    } else {
                        stopAudioPlayAnimation();
                        isPlayingAudio = true;
                    }
                }
            }
        });
        mSpeechSelectViewA.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once setAnswerIsSelected(true) locks the answer, taps do nothing until the next
                // setAnswerValue resets the lock.
                if (mIsSelected) {
                    return;
                }
                mSpeechSelectViewA.setSelectStatus(true);
                mSpeechSelectViewB.setSelectStatus(false);
                mSpeechSelectViewC.setSelectStatus(false);
                // The button is shown as active only after some choice exists.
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
                // If no choice has been made, the button does nothing.
                if (mCurrentSelectedSpeechSelectView == null) return;
                //防止快速点击
                if (System.currentTimeMillis() - mStartClickTime < CLICK_INTERVAL_TIME) return;
                // The timestamp is recorded only for accepted taps, so ignored taps don't extend
                // the wait.
                mStartClickTime = System.currentTimeMillis();
                // The same button submits or advances, depending on the status stored by
                // setBtnConfirmStatus or resetView.
                selectChoice(mCurrentSelectedSpeechSelectView, mCurrentPosition, mCurrentSelectedSpeechSelectView.getTextAnswer(), mCurrentStatus);
            }
        });
    }

    /**
     * Status 0 sends the chosen view, index, text and the current lock flag to clickSelectAnswer.
     * Any other status calls click2Next.
     */
    private void selectChoice(SpeechSelectView view, int position, String value, int status) {
        if (mOnClickEn2CnListener != null) {
            if (status == STATUS_CONFIRM_DEFAULT) {
                mOnClickEn2CnListener.clickSelectAnswer(view, position, value, mIsSelected);
            } else {
                mOnClickEn2CnListener.click2Next();
            }
        }
    }

    /**
     * With useNewBtnText false, both statuses show the submit text. Any status other than 0 or 1
     * is stored, but the label is left unchanged.
     */
    public void setBtnConfirmStatus(int status, boolean useNewBtnText) {
        mCurrentStatus = status;
        if (mCurrentStatus == STATUS_CONFIRM_DEFAULT) {
            mTvGoOn.setText(getResources().getString(useNewBtnText ? R.string.student_confirm : R.string.student_submit_work_speech));
        } else if (mCurrentStatus == STATUS_NEXT) {
            mTvGoOn.setText(getResources().getString(useNewBtnText ? R.string.student_go_on : R.string.student_submit_work_speech));
        }
    }

    public void setAnswerValue(String title, String answerA, String answerB, String answerC) {
        // Resetting first means every new question starts in confirm state, with no choice and the
        // confirm label.
        resetView();
        valueA = answerA;
        valueB = answerB;
        valueC = answerC;
        mTvWord.setText(title);
        mSpeechSelectViewA.setValue(answerA);
        mSpeechSelectViewB.setValue(answerB);
        mSpeechSelectViewC.setValue(answerC);
    }


    public void setAnswerIsSelected(boolean isSelected) {
        mIsSelected = isSelected;
    }

    private void resetView() {
        mCurrentStatus = STATUS_CONFIRM_DEFAULT;
        mIsSelected = false;
        mCurrentPosition = -1;
        // The placeholder title and the empty values are overwritten right away when the reset
        // comes from setAnswerValue.
        mTvWord.setText("--");
        valueA = "";
        valueB = "";
        valueC = "";
        mTvGoOn.setText(getResources().getString(R.string.student_confirm));
        mCurrentSelectedSpeechSelectView = null;//每次答完一题都清空当前选中的view，置为默认的text
        mTvGoOn.setSelected(false);
    }


    public void setPlayingAudio(boolean playingAudio) {
        isPlayingAudio = playingAudio;
    }

    /**
     * The animated drawable becomes the background and is kept in animation, so
     * stopAudioPlayAnimation can stop it later.
     */
    public void startAudioPlayAnimation() {
        mImageTrump.setBackgroundResource(R.drawable.student_speech_play_example_audio);
        animation = (AnimationDrawable) mImageTrump.getBackground();
        if (!animation.isRunning()) {
            animation.start();
        }
    }

    public void stopAudioPlayAnimation() {
        // The static icon is restored only while the animation runs. The flag below is reset to
        // true either way.
        if (animation != null && animation.isRunning()) {
            mImageTrump.setBackgroundResource(R.drawable.student_icon_trumpt);
            animation.stop();
        }
        isPlayingAudio = true;
    }

    /**
     * Trims rightAnswer and compares it, ignoring case, with the stored values in the order A, B,
     * C. The first match wins, so duplicate option texts highlight the earliest row. With no
     * match, a new SpeechSelectView that is not in this layout gets the highlight.
     */
    public void setRightAnswer(String rightAnswer) {
        if (rightAnswer.trim().equalsIgnoreCase(valueA)) {
            correctView = mSpeechSelectViewA;
        } else if (rightAnswer.trim().equalsIgnoreCase(valueB)) {
            correctView = mSpeechSelectViewB;
        } else if (rightAnswer.trim().equalsIgnoreCase(valueC)) {
            correctView = mSpeechSelectViewC;
        } else {
            correctView = new SpeechSelectView(mContext);
        }
        correctView.setRightBackGround();
        if (correctView != null) {
            // The value runs from 0 to 4 over 200 ms after a 100 ms delay. scale = 1 -
            // 0.05*|sin(v*π)| drops to 0.95 at v = 0.5, 1.5, 2.5 and 3.5 and returns to 1 at each
            // whole number. This gives four short pulses that end at full size.
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 4);
            valueAnimator.setStartDelay(100L);
            valueAnimator.setDuration(200);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float scale = (float) (1 - 0.05 * Math.abs(Math.sin(((Float) animation.getAnimatedValue()).doubleValue() * Math.PI)));
                    correctView.setScaleX(scale);
                    correctView.setScaleY(scale);
                    correctView.requestLayout();
                }
            });
            valueAnimator.start();
        }

    }

    public void setOnClickEn2CnListener(OnClickEn2CnListener onClickEn2CnListener) {
        mOnClickEn2CnListener = onClickEn2CnListener;
    }

    public interface OnClickEn2CnListener {
        void clickSelectAnswer(View view, int position, String value, boolean isSelected);

        void clickExampleAudio(boolean isPlayingAudio);

        void click2Next();
    }
}
