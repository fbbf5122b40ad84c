/*
 * Shows a three-option listening question: a replay button toggles the example audio and its
 * speaker animation, three option views act as one single-choice group, and a go-on button either
 * submits the chosen option or asks for the next question. The host fills the options with
 * setAnswerValue, which also resets the selection and the button, then listens through
 * OnClickSelectAnswerListener. After a confirm the host can lock the options with
 * setAnswerIsSelected, switch the button to next-question mode with setBtnConfirmStatus, and
 * highlight the correct option with setRightAnswer. The mode held in mCurrentStatus decides which
 * listener method a go-on click reaches.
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

public class SoundSelectWordView extends LinearLayout {

    private SpeechSelectView mSpeechSelectViewA, mSpeechSelectViewB, mSpeechSelectViewC;
    private TextView mTvGoOn;
    private View mRePlayAudio;
    private OnClickExampleAudioListener mOnClickExampleAudioListener;
    /**
     * Holds -1 while nothing is chosen, otherwise 0, 1 or 2 for options A, B and C; the option
     * click handlers set it and the go-on click passes it to the listener.
     */
    private int mCurrentPosition = -1;//选中的条目

    /**
     * Minimum gap in milliseconds between two accepted go-on clicks.
     */
    private static long CLICK_INTERVAL_TIME = 1500;
    /**
     * 确认提交
     */
    public static int STATUS_CONFIRM_DEFAULT = 0;
    /**
     * 下一题
     */
    public static int STATUS_NEXT = 1;
    /**
     * 0是确认提交，1是下一题
     */
    private int mCurrentStatus = STATUS_CONFIRM_DEFAULT;
    /**
     * 选择按钮的回调接口
     */
    private OnClickSelectAnswerListener mOnClickSelectAnswerListener;
    /**
     * While true, option clicks return at once so the choice cannot change; set by the host
     * through setAnswerIsSelected, cleared by resetView, and passed along with every confirm
     * callback.
     */
    private boolean mIsSelected = false;

    private SpeechSelectView mCurrentSelectedSpeechSelectView;
    /**
     * Starts at 0, so the first go-on click always passes the interval check.
     */
    private long mStartClickTime;
    private ImageView mIvTrump;
    /**
     * True means the next replay tap asks the host to start playback; the tap passes this value to
     * the listener and then flips it, and setPlayingAudio lets the host realign it.
     */
    private boolean isPlayingAudio = true;
    private Context mContext;
    /**
     * The three option texts are kept here only so setRightAnswer can compare against them;
     * resetView empties them before setAnswerValue stores the new ones.
     */
    private String valueA;
    private String valueB;
    private String valueC;
    /**
     * The option highlighted by setRightAnswer; the animator's update listener reads it on every
     * frame.
     */
    private SpeechSelectView correctView;
    private AnimationDrawable animation;


    public SoundSelectWordView(Context context) {
        this(context, null);
    }

    public SoundSelectWordView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SoundSelectWordView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // The layout is inflated into this view itself; in the layout editor the method returns
        // before any lookups or listeners are set.
        LayoutInflater.from(context).inflate(R.layout.student_stu_layout_sound_select_word_view, this);
        if (isInEditMode()) {
            return;
        }
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
        mIvTrump = (ImageView) findViewById(R.id.image_trumpt);
        mRePlayAudio = findViewById(R.id.re_play_audio);
        mSpeechSelectViewA = (SpeechSelectView) findViewById(R.id.speech_select_view_a);
        mSpeechSelectViewB = (SpeechSelectView) findViewById(R.id.speech_select_view_b);
        mSpeechSelectViewC = (SpeechSelectView) findViewById(R.id.speech_select_view_c);
        mTvGoOn = (TextView) findViewById(R.id.tv_go_on);
        mTvGoOn.setSelected(false);

        mRePlayAudio.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener receives the flag before it flips: on the first tap it gets true
                // and the animation starts, the flag becomes false, and the next tap sends false
                // and stops the animation. With no listener the tap changes nothing.
                if (mOnClickExampleAudioListener != null) {
                    mOnClickExampleAudioListener.clickExampleAudio(isPlayingAudio);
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
        // Each option handler shows only its own option as selected, marks the go-on button
        // selected, and records the option view and its index for the go-on click.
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

        mTvGoOn.setOnClickListener(new OnClickListener() {//确认答案的点击
            @Override
            public void onClick(View v) {
                // No option picked yet, so there is nothing to submit.
                if (mCurrentSelectedSpeechSelectView == null)
                    return;
                // Debounce: if a click was accepted at 10000 ms, a click at 11000 ms (gap 1000 <
                // 1500) is dropped, while one at 11600 ms passes and becomes the new reference
                // time.
                if ((System.currentTimeMillis() - mStartClickTime) < CLICK_INTERVAL_TIME) {
                    return;
                }
                mStartClickTime = System.currentTimeMillis();
                selectChoice(mCurrentSelectedSpeechSelectView, mCurrentPosition, mCurrentSelectedSpeechSelectView.getTextAnswer(), mCurrentStatus);
            }
        });
    }


    /**
     * In confirm mode the listener gets the chosen view, its index, its text and the lock flag; in
     * any other mode it gets click2Next. Without a listener the click is ignored.
     */
    private void selectChoice(SpeechSelectView currentSelectedSpeechSelectView, int currentPosition, String textAnswer, int currentStatus) {
        if (mOnClickSelectAnswerListener != null) {
            if (currentStatus == STATUS_CONFIRM_DEFAULT) {
                mOnClickSelectAnswerListener.clickSelectAnswer(currentSelectedSpeechSelectView, currentPosition, textAnswer, mIsSelected);
            } else {
                mOnClickSelectAnswerListener.click2Next();
            }
        }
    }

    /**
     * 设置答案是否被选择
     *
     * @param mIsSelected
     */
    public void setAnswerIsSelected(boolean mIsSelected) {
        this.mIsSelected = mIsSelected;
    }

    /**
     * 设置答案
     *
     * @param valueA
     * @param valueB
     * @param valueC
     */
    public void setAnswerValue(String valueA, String valueB, String valueC) {
        // Resetting first puts each new question in confirm mode, unlocked, with nothing chosen
        // and the button back to its confirm text.
        resetView();//重置View
        this.valueA = valueA;
        this.valueB = valueB;
        this.valueC = valueC;
        mSpeechSelectViewA.setValue(valueA);
        mSpeechSelectViewB.setValue(valueB);
        mSpeechSelectViewC.setValue(valueC);
    }

    /**
     * Only this view's fields and the go-on button are reset here; the option views' own select
     * status is not touched.
     */
    private void resetView() {
        mCurrentStatus = STATUS_CONFIRM_DEFAULT;
        mIsSelected = false;
        mCurrentPosition = -1;//选中的条目
        mCurrentSelectedSpeechSelectView = null;
        mTvGoOn.setText(getResources().getString(R.string.student_confirm));
        mTvGoOn.setSelected(false);
        valueA = "";
        valueB = "";
        valueC = "";
    }

    /**
     * 设置Button的状态
     */
    public void setBtnConfirmStatus(int status, boolean select) {
        // The stored status also decides what selectChoice calls. With select true the button
        // reads confirm or go-on for the two modes; with select false it reads the submit-work
        // text in both; any other status is stored but leaves the text as it was.
        mCurrentStatus = status;
        if (mCurrentStatus == STATUS_CONFIRM_DEFAULT) {
            mTvGoOn.setText(select ? getResources().getString(R.string.student_confirm) : getResources().getString(R.string.student_submit_work_speech));
        } else if (mCurrentStatus == STATUS_NEXT) {
            mTvGoOn.setText(select ? getResources().getString(R.string.student_go_on) : getResources().getString(R.string.student_submit_work_speech));
        }
    }

    /**
     * 设置正确的答案
     *
     * @param answer
     */
    public void setRightAnswer(String answer) {
        // The trimmed answer is compared case-insensitively with A, then B, then C, so if two
        // options share a value the earlier one wins. If nothing matches, a new SpeechSelectView
        // that is not in the layout receives the highlight, so no visible option changes.
        if (answer.trim().equalsIgnoreCase(valueA)) {
            correctView = mSpeechSelectViewA;
        } else if (answer.trim().equalsIgnoreCase(valueB)) {
            correctView = mSpeechSelectViewB;
        } else if (answer.trim().equalsIgnoreCase(valueC)) {
            correctView = mSpeechSelectViewC;
        } else {
            correctView = new SpeechSelectView(mContext);
        }
        correctView.setRightBackGround();
        if (correctView != null) {
            // The value runs from 0 to 4 over 200 ms after a 100 ms delay, and scale is 1 -
            // |sin(v·π)|·0.05: it drops to 0.95 at v = 0.5, 1.5, 2.5 and 3.5 and returns to 1 at
            // each whole number, giving four short pulses that end at full size.
            ValueAnimator mRightAnswerAnimator = ValueAnimator.ofFloat(0, 4f);
            mRightAnswerAnimator.setStartDelay(100);
            mRightAnswerAnimator.setDuration(200);
            mRightAnswerAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float animatedValue = (float) animation.getAnimatedValue();
                    float scaleProgress = (float) (1 - Math.abs(Math.sin(animatedValue * Math.PI)) * 0.05);
                    correctView.setScaleX(scaleProgress);
                    correctView.setScaleY(scaleProgress);
                    correctView.requestLayout();
                }
            });
            mRightAnswerAnimator.start();
        }
    }

    /**
     * 设置试题的播放按钮的显示状态
     *
     * @param playingAudio
     */
    public void setPlayingAudio(boolean playingAudio) {
        // Changes only the flag read by the replay tap; the speaker animation is left as it is.
        isPlayingAudio = playingAudio;
    }

    /**
     * 开始播放音频的动画
     */
    public void startAudioPlayAnimation() {
        // The background is set again on every call so the animation always comes from the
        // drawable resource; the cast relies on that resource being an AnimationDrawable.
        mIvTrump.setBackgroundResource(R.drawable.student_speech_play_example_audio);
        animation = (AnimationDrawable) mIvTrump.getBackground();
        if (!animation.isRunning()) {
            animation.start();
        }
    }

    /**
     * 关闭播放音频的动画
     */
    public void stopAudioPlayAnimation() {
        // Acts only while the animation runs: the static speaker icon replaces the animated
        // background, then the old drawable is stopped.
        if (animation != null && animation.isRunning()) {
            mIvTrump.setBackgroundResource(R.drawable.student_icon_trumpt);
            animation.stop();
        }
    }

    public void setNextText(boolean isNext) {

    }


    /**
     * The flag tells the host whether to start (true) or stop (false) the example audio.
     */
    public interface OnClickExampleAudioListener {
        void clickExampleAudio(boolean playingAudio);
    }

    /**
     * Fired from the go-on button: clickSelectAnswer in confirm mode, click2Next otherwise.
     */
    public interface OnClickSelectAnswerListener {
        /**
         * 选择哪个答案的回调
         */
        void clickSelectAnswer(View currentSelectedSpeechSelectView, int currentPosition, String textAnswer, boolean isSelected);

        /**
         * 下一步的回调
         */
        void click2Next();
    }

    /**
     * 设置示例音频点击的回调
     *
     * @param onClickExampleAudioListener
     */
    public void setOnClickExampleAudioListener(OnClickExampleAudioListener onClickExampleAudioListener) {
        this.mOnClickExampleAudioListener = onClickExampleAudioListener;
    }

    /**
     * 设置选择答案点击的回调
     *
     * @param onClickSelectAnswerListener
     */
    public void setOnClickSelectAnswerListener(OnClickSelectAnswerListener onClickSelectAnswerListener) {
        this.mOnClickSelectAnswerListener = onClickSelectAnswerListener;
    }

}
