/*
 * Shows a recording panel: a microphone button, left and right volume images, a reference-audio
 * player, a player for the user's own recording, a hint line and a next/submit button. The host
 * supplies audio sources, volume levels and ReciteStatus values, and updateStatus switches icons,
 * visibility, hints and the spinning animation for each state. Taps on the microphone and next
 * button are passed to OnCallBackListener after both players are stopped. The mode field (0, 1 or
 * 2) changes which players may appear and which texts are used, so setType should be called once
 * the layout is inflated.
 */
package com.iflytek.icola.student.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.icola.lib_utils.ListUtils;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.icola.lib_utils.ToastUtil;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.chinese_homework.view.ArticleNewAudioView;
import com.iflytek.icola.student.modules.chinese_homework.view.MyLocalAudioView;
import com.iflytek.icola.student.modules.recite.entity.ReciteStatus;

import java.util.List;

public class SpeechVoiceView extends LinearLayout {

    // 最大音量常量
    private static final double MAX_VOL = 500;

    /**
     * All child views are looked up in init, so they are only set when the attribute-set
     * constructor runs.
     */
    ImageView mVoiceLeft;
    ImageView mVoiceRight;
    ImageView mIvRecord;
    ArticleNewAudioView mIvExampleAudio;
    MyLocalAudioView mIvMyAudio;
    TextView mTvRecordHint;

    protected TextView mTvGoOn;

    /**
     * Hint used in mode 1 when idle or finished; changeStartRecordTip replaces it.
     */
    private String mStartRecordTip = "点击话筒，开始录入";

    public OnCallBackListener mClickItemListener;

    /**
     * Time of the last accepted microphone tap; 0 means no tap has been accepted, so the next one
     * always passes.
     */
    private long lastTime;

    /**
     * Defaults to 0, which is the only mode where Finish shows both players.
     */
    private int type;
    public void setType(int type) {
        this.type = type;
        // Mode 1 hides both players and uses fixed labels; setNextText ignores its argument in
        // this mode and shows the fixed finish label.
        if (type == 1) {
            mIvExampleAudio.setVisibility(GONE);
            mIvMyAudio.setVisibility(GONE);
            setNextText(false);
            mTvRecordHint.setText(mStartRecordTip);
        }

        if (type == 2) {
            mIvExampleAudio.setVisibility(GONE);
        }
    }

    public void setOnClickItemListener(OnCallBackListener onClickItemListener) {
        this.mClickItemListener = onClickItemListener;
    }

    /**
     * The list is always handed to the player, but the player only becomes VISIBLE if at least one
     * entry is non-empty. For example, ["", "a.mp3"] makes it visible, while null or ["", ""]
     * makes it INVISIBLE, which still keeps its space in the layout.
     */
    public void setExaAudios(List<String> list, int position) {
        boolean hasContent = false;
        if (!ListUtils.isEmpty(list)) {
            for (String str : list) {
                if (!StringUtils.isEmpty(str)) {
                    hasContent = true;
                    break;
                }
            }
        }
        mIvExampleAudio.setAudios(list, position);
        mIvExampleAudio.setVisibility(hasContent ? VISIBLE : INVISIBLE);
    }

    public void setMyAudios(String audioUrl) {
        mIvMyAudio.setMyAudio(audioUrl);
    }

    protected void setVoiceView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.student_layout_voice_view, this, true);
    }

    public SpeechVoiceView(Context context) {
        super(context);
    }

    public SpeechVoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setVoiceView(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);

        mVoiceLeft = findViewById(R.id.voice_left);
        mVoiceRight = findViewById(R.id.voice_right);
        mIvRecord = findViewById(R.id.iv_record);
        mIvExampleAudio = findViewById(R.id.iv_example_audio);
        mIvMyAudio = findViewById(R.id.iv_my_audio);
        mTvRecordHint = findViewById(R.id.tv_record_hint);
        mTvGoOn = findViewById(R.id.tv_next_paragraph);

        // Both players are stopped before the host is told, so no audio keeps playing after moving
        // on.
        mTvGoOn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击下一段，停止音频播放
                mIvMyAudio.stopAudio();
                mIvExampleAudio.stopAudio();

                if (mClickItemListener != null) {
                    mClickItemListener.clickNext();
                }
            }
        });
        // Taps within 2000 ms of the last accepted tap are rejected with a toast and no callback.
        // For example, an accepted tap at t is followed by a rejected one at t+1500, and a tap at
        // t+2500 passes. lastTime is updated only after a tap passes.
        mIvRecord.setOnClickListener(new OnClickListener() {
            @Override
            public synchronized void onClick(View v) {
                // 限制录音时间不能太短
                if (lastTime != 0
                        && (System.currentTimeMillis() - lastTime) <= 2000) {
                    ToastUtil.showShort(getContext(), "录音时间太短!");
                    return;
                }

                // Playback is stopped before recording is signalled, so the recording does not
                // overlap audio playing from either player.
                mIvMyAudio.stopAudio();
                mIvExampleAudio.stopAudio();

                if (mClickItemListener != null) {
                    mClickItemListener.clickRecord();
                }
                lastTime = System.currentTimeMillis();
            }
        });
        mIvMyAudio.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击己方的音频，停止参考音频
                mIvExampleAudio.stopAudio();
            }
        });
    }

    /**
     * 设置音量
     */
    public void setVolumeRate(float volume) {
        // Negative values are clamped to 0, which falls through to the "none" images.
        if (volume < 0) {
            volume = 0;
        }

        // Checks go from highest to lowest with strict comparisons, so each value lands in one
        // band. For example, 70 gives level 03 (above 69, not above 77), and exactly 65 gives
        // level 01.
        if (volume > 87) {
            mVoiceLeft.setBackgroundResource(R.drawable.student_voice_left05);
            mVoiceRight.setBackgroundResource(R.drawable.student_voice_right05);
        } else if (volume > 77) {
            mVoiceLeft.setBackgroundResource(R.drawable.student_voice_left04);
            mVoiceRight.setBackgroundResource(R.drawable.student_voice_right04);
        } else if (volume > 69) {
            mVoiceLeft.setBackgroundResource(R.drawable.student_voice_left03);
            mVoiceRight.setBackgroundResource(R.drawable.student_voice_right03);
        } else if (volume > 65) {
            mVoiceLeft.setBackgroundResource(R.drawable.student_voice_left02);
            mVoiceRight.setBackgroundResource(R.drawable.student_voice_right02);
        } else if (volume > 60) {
            mVoiceLeft.setBackgroundResource(R.drawable.student_voice_left01);
            mVoiceRight.setBackgroundResource(R.drawable.student_voice_right01);
        } else {
            mVoiceLeft.setBackgroundResource(R.drawable.student_voice_left_none);
            mVoiceRight.setBackgroundResource(R.drawable.student_voice_right_none);
        }
    }

    public void setExampleAudioVisibility(int visibility) {
        mIvExampleAudio.setVisibility(visibility);
    }

    /**
     * In modes other than 1, true shows the continue label and false shows the submit label.
     */
    public void setNextText(boolean hasNext) {
        if (type == 1) {
            mTvGoOn.setText("完成");
        } else {
            mTvGoOn.setText(hasNext
                    ? getResources().getString(R.string.student_go_on)
                    : getResources().getString(R.string.student_submit_work_speech));
        }
    }

    /**
     * Enabled and selected are always set together from the same flag.
     */
    public void setNextEnable(boolean isEnable) {
        mTvGoOn.setEnabled(isEnable);
        mTvGoOn.setSelected(isEnable);
    }

    public ReciteStatus getCurrentStatus() {
        // Null until updateStatus or cleanLastTime has run.
        return currentStatus;
    }

    // 当前状态
    ReciteStatus currentStatus;

    /**
     * Resets the tap throttle so the next microphone tap is accepted at once, then applies the
     * given state.
     */
    public void cleanLastTime(ReciteStatus status) {
        lastTime = 0;
        MyLogUtil.i("log——————>清除音频状态","cleanLastTime lastTime = 0");
        updateStatus(status);
    }

    /**
     * 更新当前状态
     */
    public void updateStatus(ReciteStatus status) {
        // Status must be non-null, because switching on a null enum throws NullPointerException.
        currentStatus = status;
        // Every state before evaluation (Init through Recording) shares one look: the stop icon,
        // volume images shown and both players hidden.
        switch (status) {
            case Init:
            case CountDown:
            case Silence:
            case LaunchEval:
            case Recording:
                mIvRecord.setImageResource(R.drawable.student_icon_record_stop_new);

                mIvExampleAudio.setVisibility(GONE);
                mIvMyAudio.setVisibility(GONE);

                mVoiceLeft.setVisibility(VISIBLE);
                mVoiceRight.setVisibility(VISIBLE);

                stopAnimation(mIvRecord);
                if (type == 1) {
                    mTvRecordHint.setText("点击话筒，结束录入");
                } else {
                    mTvRecordHint.setText(getResources().getString(R.string.student_click_stop_recite));
                }
                break;
            // Hides the volume images and starts the rotation on the microphone image while
            // results are pending.
            case Evaluating:
                mIvRecord.setImageResource(R.drawable.student_icon_speech_status);
                mIvExampleAudio.setVisibility(GONE);
                mIvMyAudio.setVisibility(GONE);

                mVoiceLeft.setVisibility(GONE);
                mVoiceRight.setVisibility(GONE);

                startAnimation(mIvRecord);
                mTvRecordHint.setText(getResources().getString(R.string.student_start_evaluate));
                break;
            case Finish:
                mIvRecord.setImageResource(R.drawable.student_icon_record);

                // Shows the reference player whatever visibility setExaAudios chose. Mode 2 shows
                // only the user's player, and mode 1 shows neither.
                if (type == 0) {
                    mIvExampleAudio.setVisibility(VISIBLE);
                    mIvMyAudio.setVisibility(VISIBLE);
                }

                if (type == 2) {
                    mIvMyAudio.setVisibility(VISIBLE);
                }

                mVoiceLeft.setVisibility(GONE);
                mVoiceRight.setVisibility(GONE);

                stopAnimation(mIvRecord);
                if (type == 1) {
                    mTvRecordHint.setText(mStartRecordTip);
                } else {
                    mTvRecordHint.setText(getResources().getString(R.string.student_click_restart_recite));
                }
                break;
        }
    }

    /**
     * 更改默认的开始录入提示文本
     */
    public void changeStartRecordTip(String mStartRecordTip) {
        // Stores the new tip and then refreshes the hint for the current state. The new text
        // appears only when no state is set yet, or in mode 1 when the state is Finish.
        this.mStartRecordTip = mStartRecordTip;
        updateStartRecordTip(currentStatus);
    }

    /**
     * 更新开始录入提示文本
     */
    private void updateStartRecordTip(ReciteStatus status) {
        // Before any state is set, the hint is changed only if the view exists and the tip is
        // non-empty.
        if (status == null) {
            if (mTvRecordHint != null && !StringUtils.isEmpty(this.mStartRecordTip))
                mTvRecordHint.setText(this.mStartRecordTip);
            return;
        }
        // Repeats the hint choice made in updateStatus without changing icons, visibility or
        // animation.
        switch (status) {
            case Init:
            case CountDown:
            case Silence:
            case LaunchEval:
            case Recording:
                if (type == 1) {
                    mTvRecordHint.setText("点击话筒，结束录入");
                } else {
                    mTvRecordHint.setText(getResources().getString(R.string.student_click_stop_recite));
                }
                break;
            case Evaluating:
                mTvRecordHint.setText(getResources().getString(R.string.student_start_evaluate));
                break;
            case Finish:
                if (type == 1) {
                    mTvRecordHint.setText(mStartRecordTip);
                } else {
                    mTvRecordHint.setText(getResources().getString(R.string.student_click_restart_recite));
                }
                break;
        }
    }

    /**
     * Holds the running rotation so stopAnimation can cancel it; it is null when nothing is
     * spinning.
     */
    private RotateAnimation rotate;

    private void startAnimation(ImageView anIvRecord) {
        // Turns the image around its own centre, at a constant speed and without end, taking 1200
        // ms per turn. A new animation is created on every call.
        rotate = new RotateAnimation(0f, 359f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator lin = new LinearInterpolator();
        rotate.setInterpolator(lin);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setDuration(1200);
        anIvRecord.startAnimation(rotate);
    }

    /**
     * Cancels the stored animation and clears whatever is attached to the view, so it also stops a
     * rotation this field no longer holds.
     */
    private void stopAnimation(ImageView anIvRecord) {
        if (rotate != null) {
            rotate.cancel();
            rotate = null;
        }
        if (anIvRecord != null) {
            anIvRecord.clearAnimation();
        }
    }

    /**
     * clickRecord fires only for microphone taps that get past the 2000 ms throttle, and clickNext
     * fires for every tap on the next button. Both are called after playback has stopped.
     */
    public interface OnCallBackListener {
        void clickRecord();

        void clickNext();
    }
}
