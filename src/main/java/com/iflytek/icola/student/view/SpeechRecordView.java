/*
 * Speech-practice panel that inflates its own layout and switches between three sections as the
 * host calls its show and hide methods: the record button, recording in progress with volume bars,
 * and an evaluating spinner. Taps on the example-audio trumpet, the my-audio icon, the continue
 * text, the record image and the stop image all go to one OnCallBackListener, which does the audio
 * work. Two flags carry state between taps: isEnableClickRecord gates the record button, and
 * isPlayingAudio decides whether the trumpet starts or stops its frame animation. setValue resets
 * the hint text, the continue button and both flags to the starting state.
 */
package com.iflytek.icola.student.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.student.R;

import dalrovia.down.com.lib_speech_engine.audio.NetworkUtils;

public class SpeechRecordView extends RelativeLayout {

    private ImageView mImageRecord;
    private ImageView mImageStopRecord;
    private View mReRecord;
    private View mReRecordStop;
    private View mReRecordEvaluate;
    private ImageView mIvMyAudio;
    private ImageView mImageTrump;
    private ImageView mIvEvaluate;
    private ImageView mImageVoiceLeft;
    private ImageView mImageVoiceRight;
    private TextView mTvGoOn;
    private TextView mTvHint;
    private Context mContext;
    private OnCallBackListener mOnCallBackListener;


    /**
     * Frame animation taken from the trumpet background while example audio plays. It is kept so
     * that stopAudioPlayAnimation and onDetachedFromWindow can stop it.
     */
    private AnimationDrawable animation;
    /**
     * Endless spin on the evaluating icon, kept so that stopAnimation can cancel it.
     */
    private RotateAnimation rotate;
    /**
     * Input level treated as full scale by setVolumeValue; larger inputs clip to the top bar
     * level.
     */
    private double MAX_VOL = 500;
    /**
     * Record-tap gate, toggled by the record click handler and also set by setEnableClickRecord
     * and setValue. When true, the next tap reaches clickRecord.
     */
    private boolean isEnableClickRecord = true;
    /**
     * True means the next trumpet tap should start playback. The value is passed to
     * clickExampleAudio before the animation methods flip it.
     */
    private boolean isPlayingAudio = true;

    /**
     * Values for the status argument of setMyAudioStatus.
     */
    public static int STATUS_MY_AUDIO_DEFAULT = 0;
    public static int STATUS_MY_AUDIO_HAS_AUDIO = 1;

    /**
     * Values accepted by setTextHint; any other number leaves the hint text unchanged.
     */
    public static int STATUS_RECORD_TEXT_HINT_DEFAULT = 0;
    public static int STATUS_RECORD_TEXT_HINT_START = 1;
    public static int STATUS_RECORD_TEXT_HINT_EVALUATING = 2;
    public static int STATUS_RECORD_TEXT_HINT_STOP = 3;


    public SpeechRecordView(Context context) {
        this(context, null);
    }

    public SpeechRecordView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other constructors chain here. In the layout editor the layout is inflated but initView
     * is skipped, so no lookups or listeners run in a preview.
     */
    public SpeechRecordView(final Context context, @Nullable AttributeSet attrs,
                            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.student_layout_record_view, this);
        if (isInEditMode()) {
            return;
        }
        initView();
    }

    private void initView() {
        mImageTrump = findViewById(R.id.image_trumpt);
        mTvHint = findViewById(R.id.tv_hint);
        mImageRecord = findViewById(R.id.image_record);

        mImageStopRecord = findViewById(R.id.image_record_stop);
        mImageVoiceLeft = findViewById(R.id.voice_left);
        mImageVoiceRight = findViewById(R.id.voice_right);
        mReRecord = findViewById(R.id.re_record);
        mReRecordStop = findViewById(R.id.record_stop);
        mReRecordEvaluate = findViewById(R.id.re_evaluate);
        mIvMyAudio = findViewById(R.id.iv_my_audio);
        mTvGoOn = findViewById(R.id.tv_go_on);
        mIvEvaluate = findViewById(R.id.image_evaluate);

        // With no listener set, a tap does nothing, not even the animation. Otherwise the listener
        // gets the current flag and the animation follows it: true starts the frames and sets the
        // flag to false, false stops them and sets it back to true, so taps alternate between play
        // and stop.
        mImageTrump.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnCallBackListener != null) {
                    mOnCallBackListener.clickExampleAudio(isPlayingAudio);
                    if (isPlayingAudio) {
                        startAudioPlayAnimation();
                    } else {
                        stopAudioPlayAnimation();
                    }
                }
            }
        });

        mIvMyAudio.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnCallBackListener != null) {
                    mOnCallBackListener.clickMyAudio();
                }
            }
        });

        mTvGoOn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnCallBackListener != null) {
                    mOnCallBackListener.click2Next();
                }
            }
        });


        // 开始录音
        mImageRecord.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MyLogUtil.d("isEnableClickRecord", "isEnableClickRecord-------" + isEnableClickRecord);
                // Offline, the gate is forced open, so every tap reaches clickRecord. Online, the
                // flag toggles on each tap: starting from true, the first tap closes it and calls
                // clickRecord, the second reopens it and returns with no callback, and the third
                // calls again, unless the host resets the flag in between.
                if (!NetworkUtils.isnetWorkAvilable(mContext)) {
                    isEnableClickRecord = true;
                }
                if (isEnableClickRecord) {    //点击后，禁用按钮 防止重复点击
                    isEnableClickRecord = false;
                } else {                       //点击后，解除禁用
                    isEnableClickRecord = true;
                    return;
                }


                if (mOnCallBackListener != null) {
                    mOnCallBackListener.clickRecord();
                }

            }
        });

        // 正在录音界面，点击后结束录音
        mImageStopRecord.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnCallBackListener != null) {
                    mOnCallBackListener.clickStopRecord();
                }
            }
        });

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animation != null) {
            animation.stop();
            animation = null;
        }
    }

    /**
     * Resets the texts, the continue button and the my-audio icon, then reopens the record gate
     * and makes the next trumpet tap start playback.
     */
    public void setValue() {
        resetView();
        isEnableClickRecord = true;
        isPlayingAudio = true;
    }

    /**
     * The continue text returns to its default label, disabled and unselected, until
     * setMyAudioVisible(true) turns it on.
     */
    private void resetView() {
        mTvGoOn.setText(getResources().getString(R.string.student_go_on));
        mTvGoOn.setEnabled(false);
        mTvGoOn.setSelected(false);
        setTextHint(STATUS_RECORD_TEXT_HINT_DEFAULT);
        mIvMyAudio.setBackgroundResource(R.drawable.student_icon_my_audio_default);
    }


    public void setPlayingAudio(boolean playingAudio) {
        isPlayingAudio = playingAudio;
    }

    /**
     * Idle state: the record section is visible and the stop and evaluate sections are gone.
     */
    public void showRecordView() {
        mReRecord.setVisibility(View.VISIBLE);
        mReRecordStop.setVisibility(View.GONE);
        mReRecordEvaluate.setVisibility(View.GONE);
    }

    /**
     * Swaps the record section for the recording section and leaves the evaluate section as it
     * was.
     */
    public void hideRecordView() {
        mReRecord.setVisibility(View.GONE);
        mReRecordStop.setVisibility(View.VISIBLE);
    }


    /**
     * Shows only the stop image and not its container; hideRecordView is what makes the
     * mReRecordStop container visible.
     */
    public void showImageStopRecordView() {
        mImageStopRecord.setVisibility(View.VISIBLE);
        setTextHint(STATUS_RECORD_TEXT_HINT_START);
    }


    /**
     * Hides the whole recording section and resets both volume bars to the empty image, so the
     * next recording starts from silence.
     */
    public void hideImageStopRecordView() {
        mReRecordStop.setVisibility(View.GONE);
        mImageVoiceLeft.setBackgroundResource(R.drawable.student_voice_left_none);
        mImageVoiceRight.setBackgroundResource(R.drawable.student_voice_right_none);
    }

    /**
     * Replaces the recording section with the evaluating section and starts the spinner, which
     * hideEvaluateView stops.
     */
    public void showEvaluateView() {
        mReRecordEvaluate.setVisibility(View.VISIBLE);
        setTextHint(STATUS_RECORD_TEXT_HINT_EVALUATING);
        mReRecordStop.setVisibility(View.GONE);
        startAnimation();
    }


    /**
     * Cancels the spin and clears it from the icon. The null checks let this run even if
     * startAnimation never ran.
     */
    private void stopAnimation() {
        if (rotate != null) {
            rotate.cancel();
        }
        if (mIvEvaluate != null) {
            mIvEvaluate.clearAnimation();
        }
    }

    /**
     * Builds a fresh animation on each call, replacing any earlier one on the icon. It turns from
     * 0 to 359 degrees around the icon centre, linearly, taking 1200 ms per turn, and the repeat
     * count -1 makes it repeat without end.
     */
    private void startAnimation() {
        rotate = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator lin = new LinearInterpolator();
        rotate.setInterpolator(lin);
        rotate.setRepeatCount(-1);
        rotate.setDuration(1200);
        mIvEvaluate.startAnimation(rotate);
    }


    public void hideEvaluateView() {
        mReRecordEvaluate.setVisibility(View.GONE);
        stopAnimation();
    }

    /**
     * Always makes the icon visible. DEFAULT shows the start image when isStart is true, otherwise
     * the default image. HAS_AUDIO shows the start image while my audio plays, otherwise the stop
     * image. Any other status changes only the visibility.
     */
    public void setMyAudioStatus(int status, boolean isStart, boolean isMyAudioPlaying) {
        mIvMyAudio.setVisibility(View.VISIBLE);
        if (status == STATUS_MY_AUDIO_DEFAULT) {
            mIvMyAudio.setBackgroundResource(isStart ? R.drawable.student_icon_my_audio_start :
                    R.drawable.student_icon_my_audio_default);
        } else if (status == STATUS_MY_AUDIO_HAS_AUDIO) {
            mIvMyAudio.setBackgroundResource(isMyAudioPlaying ? R.drawable.student_icon_my_audio_start :
                    R.drawable.student_icon_my_audio_stop);
        }
    }

    /**
     * Ties the continue button to the my-audio icon: showing the icon enables and selects the
     * button, and hiding it disables and deselects the button.
     */
    public void setMyAudioVisible(boolean visible){
        mIvMyAudio.setVisibility(visible ? View.VISIBLE : View.GONE);
        mTvGoOn.setEnabled(visible);
        mTvGoOn.setSelected(visible);
    }

    public void setTextHint(int statusRecordTextHintDefault) {
        if (statusRecordTextHintDefault == STATUS_RECORD_TEXT_HINT_DEFAULT) {
            mTvHint.setText(mContext.getString(R.string.student_click_record_audio_new));
        } else if (statusRecordTextHintDefault == STATUS_RECORD_TEXT_HINT_START) {
            mTvHint.setText(mContext.getString(R.string.student_click_stop_record_audio_new));
        } else if (statusRecordTextHintDefault == STATUS_RECORD_TEXT_HINT_EVALUATING) {
            mTvHint.setText(mContext.getString(R.string.student_start_evaluate));
        }else if (statusRecordTextHintDefault == STATUS_RECORD_TEXT_HINT_STOP) {
            mTvHint.setText(mContext.getString(R.string.student_click_record_audio_again_new));
        }
    }

    /**
     * true shows the go-on label; false shows the submit label.
     */
    public void setNextText(boolean isNext) {
        mTvGoOn.setText(isNext ? getResources().getString(R.string.student_go_on) : getResources().getString(R.string.student_submit_work_speech));
    }

    /**
     * 根据录音音量显示音量图标
     */
    public void setVolumeValue(int per) {
        // Turns the input into a 0 to 1 ratio of MAX_VOL, then takes the first band the ratio
        // exceeds: above 0.45 gives level 05, 0.3 gives 04, 0.2 gives 03, 0.15 gives 02 and 0.05
        // gives 01, and anything else shows empty bars. For example, 200 gives 0.4 and level 04,
        // 20 gives 0.04 and empty bars, and 900 clips to 1 and level 05.
        double a = per;
        double b = MAX_VOL;
        a = a / b;
        if (a > 1) {
            a = 1;
        }

        if (a > 0.45) {
            mImageVoiceLeft.setBackgroundResource(R.drawable.student_voice_left05);
            mImageVoiceRight.setBackgroundResource(R.drawable.student_voice_right05);
        } else if (a > 0.3) {
            mImageVoiceLeft.setBackgroundResource(R.drawable.student_voice_left04);
            mImageVoiceRight.setBackgroundResource(R.drawable.student_voice_right04);
        } else if (a > 0.2) {
            mImageVoiceLeft.setBackgroundResource(R.drawable.student_voice_left03);
            mImageVoiceRight.setBackgroundResource(R.drawable.student_voice_right03);
        } else if (a > 0.15) {
            mImageVoiceLeft.setBackgroundResource(R.drawable.student_voice_left02);
            mImageVoiceRight.setBackgroundResource(R.drawable.student_voice_right02);
        } else if (a > 0.05) {
            mImageVoiceLeft.setBackgroundResource(R.drawable.student_voice_left01);
            mImageVoiceRight.setBackgroundResource(R.drawable.student_voice_right01);
        } else {
            mImageVoiceLeft.setBackgroundResource(R.drawable.student_voice_left_none);
            mImageVoiceRight.setBackgroundResource(R.drawable.student_voice_right_none);
        }
    }

    /**
     * Swaps the trumpet background to the animated drawable and starts it; the cast requires that
     * resource to be an AnimationDrawable. Setting the flag to false makes the next trumpet tap
     * stop playback.
     */
    public void startAudioPlayAnimation() {
        mImageTrump.setBackgroundResource(R.drawable.student_speech_play_example_audio);
        animation = (AnimationDrawable) mImageTrump.getBackground();
        if (!animation.isRunning()) {
            animation.start();
        }
        isPlayingAudio = false;
    }

    /**
     * Restores the static trumpet image only while the animation is running. The flag is reset
     * either way, so the next tap starts playback again.
     */
    public void stopAudioPlayAnimation() {
        if (animation != null && animation.isRunning()) {
            mImageTrump.setBackgroundResource(R.drawable.student_icon_trumpt);
            animation.stop();
        }
        isPlayingAudio = true;
    }

    /**
     * Sets the clickable state of the record image directly, separately from the
     * isEnableClickRecord gate.
     */
    public void setRecordIsClickable(boolean isClickable){
        mImageRecord.setClickable(isClickable);
    }


    public void setOnCallBackListener(OnCallBackListener onCallBackListener) {
        this.mOnCallBackListener = onCallBackListener;
    }

    /**
     * Host-side handlers; the view itself only forwards taps. clickExampleAudio gets true when the
     * tap should start the example audio and false when it should stop it.
     */
    public interface OnCallBackListener {
        void clickExampleAudio(boolean isPlayingAudio);

        void clickMyAudio();

        void click2Next();

        void clickRecord();

        void clickStopRecord();
    }

    public void setEnableClickRecord(boolean isEnableClickRecord) {
        this.isEnableClickRecord = isEnableClickRecord;
    }
}
