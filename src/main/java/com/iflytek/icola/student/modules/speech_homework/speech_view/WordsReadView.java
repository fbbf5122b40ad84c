/*
 * Shows one word for a read-aloud exercise: the word, two pronunciation lines and a picture loaded
 * through ImgLoader, with taps on its buttons passed to three listener interfaces set by the
 * owner. The owner drives each cycle through the public methods. setValue loads a word,
 * hideRecordView and showImageStopRecordView switch to recording, setVolumeValue updates the level
 * bars, and hideImageStopRecordView, showEvaRank and setMyAudioStatus show the result.
 * isEnableClickRecord is a lock that the record tap closes and only setValue, setEnableClickRecord
 * or an offline tap reopen. isPlayingAudio makes the trumpet button a play/stop toggle, and the
 * AnimationDrawable field it drives is also stopped on detach.
 */
package com.iflytek.icola.student.modules.speech_homework.speech_view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.iflytek.icola.lib_utils.img_loader.ImgLoader;
import com.iflytek.icola.lib_utils.img_loader.listener.ImageLoadListener;
import com.iflytek.icola.student.R;

import dalrovia.down.com.lib_speech_engine.audio.NetworkUtils;

/**
 * 单词跟读的view
 */
public class WordsReadView extends RelativeLayout {

    /**
     * Kept for reading string and animation resources and for the network check on each record
     * tap.
     */
    private Context mContext;
    private ImageView mImageWord;             //每个单词的图片
    private TextView mTvWord;                 //单词
    private TextView mTvPunctuation;          //注音
    private ImageView mImageRecord;           //录音按钮
    private ImageView mImageStopRecord;       //停止录音按钮
    private ImageView mImageVoiceLeft;        //左边的声音效果
    private ImageView mImageVoiceRight;       //右边的声音效果
    private ImageView mImageTrump;            //播放示例单词音频
    private TextView mTvLoad;                 //下载图片
    private ImageView mImageLoadFail;         //图片加载失败图片
    private TextView mTvRank;                 //评级
    private ImageView mIvEmoji;               //表情
    private ImageView mIvLight;               //灯光
    private ImageView mIvStarCenter;          //星星
    private ImageView mIvStarLeft;
    private ImageView mIvStarRight;
    private ImageView mIvMyAudio;             //我的音频
    private TextView mTvGoOn;                 //继续点击继续录制按钮
    private View mReRecord;                   //包含录音按钮和声音的view
    private TextView mTvHint;                 //录制提示
    private View mReRankContainer;

    private OnClickRecorderListener mOnClickRecorderListener;
    private OnClickStopRecorderListener mOnClickStopRecorderListener;
    private OnClickExampleAudioListener mOnClickExampleAudioListener;
    private AnimationDrawable animation;

    /**
     * Divisor that turns a raw volume into a 0..1 ratio for the level bars, e.g. 250 / 500 = 0.5.
     */
    private double MAX_VOL = 500;

    /**
     * Closed by the first record tap so later taps are ignored until setValue,
     * setEnableClickRecord(true) or an offline tap reopens it.
     */
    private boolean isEnableClickRecord = true;    //是否可以点击录音标志位
    /**
     * Read by the retry label's tap so a picture that already loaded is not fetched again.
     */
    private boolean isImageLoadComplete = false;  //图片是否已加载完成

    private String mImageUrl;

    /**
     * Value passed to clickExampleAudio before it is flipped; true means the next trumpet tap asks
     * for playback.
     */
    private boolean isPlayingAudio = true;         // 播放例句音频

    public WordsReadView(Context context) {
        this(context, null);
    }

    public WordsReadView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WordsReadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.student_stu_layout_words_read_view, this);
        // In the layout editor the view stops after inflating, so no fields are bound and no click
        // listeners are attached.
        if (isInEditMode()) {
            return;
        }
        initView();
    }

    private void initView() {
        mImageWord = findViewById(R.id.image_word);
        mReRecord = findViewById(R.id.re_record);
        mImageLoadFail = findViewById(R.id.iv_load_fail);
        mImageTrump = findViewById(R.id.image_trumpt);
        mTvWord = findViewById(R.id.tv_word);
        mTvPunctuation = findViewById(R.id.tv_punctuation);
        // Lets the two pronunciation lines scroll when they do not fit the view's height.
        mTvPunctuation.setMovementMethod(ScrollingMovementMethod.getInstance());
        mImageRecord = findViewById(R.id.image_record);
        mImageStopRecord = findViewById(R.id.image_record_stop);
        mImageVoiceLeft = findViewById(R.id.voice_left);
        mImageVoiceRight = findViewById(R.id.voice_right);
        mIvMyAudio = findViewById(R.id.iv_my_audio);
        mTvGoOn = findViewById(R.id.tv_go_on);
        mReRankContainer = findViewById(R.id.re_rank_container);
        mTvRank = findViewById(R.id.tv_rank);
        mIvStarCenter = findViewById(R.id.iv_star_center);
        mIvStarLeft = findViewById(R.id.iv_star_left);
        mIvStarRight = findViewById(R.id.iv_star_right);
        mIvEmoji = findViewById(R.id.iv_emoji);
        mIvLight = findViewById(R.id.iv_light);
        mTvRank = findViewById(R.id.tv_rank);
        mTvLoad = findViewById(R.id.tv_load);
        mTvHint = findViewById(R.id.tv_hint);
        mImageTrump.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the tap does nothing and the toggle does not change.
                if (mOnClickExampleAudioListener != null) {
                    // Trace: with the flag true the listener gets true, the animation starts and
                    // the flag becomes false; the next tap sends false, stops the animation and
                    // sets it back to true.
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
        mIvMyAudio.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickExampleAudioListener != null) {
                    mOnClickExampleAudioListener.clickMyAudio();
                }
            }
        });
        mTvGoOn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickExampleAudioListener != null) {
                    mOnClickExampleAudioListener.click2Next();
                }
            }
        });
        mImageRecord.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // When offline the lock is reopened, so that tap always reaches the listener even
                // if an earlier tap left the lock closed.
                if (!NetworkUtils.isnetWorkAvilable(mContext)) {
                    isEnableClickRecord = true;
                }
                if (!isEnableClickRecord) {
                    return;
                }
                // The lock is closed before the callback, and it is closed even when no record
                // listener is registered.
                isEnableClickRecord = false;
                if (mOnClickRecorderListener != null) {
                    // Sends the word now shown in mTvWord, which is the word setValue last set.
                    String textWord = getTextWord();
                    mOnClickRecorderListener.clickRecord(textWord);
                }
            }
        });
        mImageStopRecord.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickStopRecorderListener != null) {
                    mOnClickStopRecorderListener.clickStopRecord();
                    // The record controls come back only when a stop listener is registered.
                    showRecordView();
                }
            }
        });
        mTvLoad.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //图片已加载完成时不再重新加载
                if (isImageLoadComplete) {
                    return;
                }
                // Retries with the URL saved by the last setValue call.
                loadImage(mImageUrl);
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the playing animation and drops it, so a later stopAudioPlayAnimation does
        // nothing; isPlayingAudio keeps its value.
        if (animation != null) {
            animation.stop();
            animation = null;
        }
    }

    /**
     * 给view设置值
     *
     * @param word
     * @param leftPunc
     * @param rightPunc
     * @param imageUrl
     */
    public void setValue(String word, String leftPunc, String rightPunc, String imageUrl) {
        // Hides the previous rank, my-audio and continue controls and stops their animations
        // before the new word is shown.
        resetView();
        mImageUrl = imageUrl;
        mTvWord.setText(word);
        // Java string concatenation shows a null part as the text "null".
        mTvPunctuation.setText(leftPunc + "\n" + rightPunc);
        loadImage(imageUrl);

        // Reopens the record lock for each new word.
        isEnableClickRecord = true;  //新加载图片的时候一定是可以录音的
        isImageLoadComplete = false;     //新传入一个图片url的时候，尚未加载完成
    }

    /**
     * 根据分数和播放状态设置我的音频图标
     *
     * @param score
     * @param isContinue
     */
    public void setMyAudioStatus(int score, boolean isContinue) {
        // Same score bands as showEvaRank: below 60, 60–69, 70–84 and 85 or more. For example, 72
        // picks the "better" icon, and isContinue true picks the variant without the _stop suffix.
        if (score < 60) {
            mIvMyAudio.setBackgroundResource(!isContinue ? R.drawable.student_icon_my_audio_bad_stop : R.drawable.student_icon_my_audio_bad);
        } else if (score < 70) {
            mIvMyAudio.setBackgroundResource(!isContinue ? R.drawable.student_icon_my_audio_standard_stop : R.drawable.student_icon_my_audio_standard);
        } else if (score < 85) {
            mIvMyAudio.setBackgroundResource(!isContinue ? R.drawable.student_icon_my_audio_better_stop : R.drawable.student_icon_my_audio_better);
        } else {
            mIvMyAudio.setBackgroundResource(!isContinue ? R.drawable.student_icon_my_audio_great_stop : R.drawable.student_icon_my_audio_great);
        }
    }

    /**
     * 设置 我的音频 和 点击进入下一步 的显示和隐藏
     *
     * @param isVisible
     */
    public void setMyAudioVisible(boolean isVisible) {
        // The my-audio button and the continue label are always shown or hidden together.
        mIvMyAudio.setVisibility(isVisible ? VISIBLE : GONE);
        mTvGoOn.setVisibility(isVisible ? VISIBLE : GONE);
    }

    /**
     * 加载图片
     *
     * @param imageUrl
     */
    private void loadImage(String imageUrl) {
        // The callbacks switch between the placeholder/failure ImageView and the word picture. The
        // picture is made visible only on completion.
        ImgLoader.INSTANCE.loadImage(imageUrl, mImageWord, new ImageLoadListener() {
            @Override
            public void onLoadingStarted() {
                // Starting a load shows the default placeholder and hides the word picture but
                // leaves the retry label as it was, so after a failure it stays visible until a
                // load succeeds.
                mImageLoadFail.setVisibility(View.VISIBLE);
                mImageWord.setVisibility(View.GONE);
                mImageLoadFail.setImageResource(R.drawable.student_icon_load_defaultl);
            }

            @Override
            public void onLoadingFailed(Exception e) {
                // Failure shows the retry label, whose tap calls loadImage again while
                // isImageLoadComplete is false.
                isImageLoadComplete = false;
                mImageLoadFail.setVisibility(View.VISIBLE);
                mTvLoad.setVisibility(View.VISIBLE);
                mImageWord.setVisibility(View.GONE);
                mImageLoadFail.setImageResource(R.drawable.student_icon_load_fail);
            }

            @Override
            public void onLoadingComplete(Bitmap loadedImage) {
                isImageLoadComplete = true;
                mImageWord.setImageBitmap(loadedImage);
                // Success hides both the placeholder and the retry label.
                mImageLoadFail.setVisibility(View.GONE);
                mTvLoad.setVisibility(View.GONE);
                mImageWord.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 重置当前view
     */
    private void resetView() {
        // Leaves the record button, stop button and level bars untouched; the owner sets those
        // through the record-view methods.
        mTvWord.setText("");
        mTvPunctuation.setText("");
        mReRankContainer.setVisibility(View.GONE);
        mIvMyAudio.setVisibility(View.GONE);
        mTvGoOn.setVisibility(View.GONE);
        // Stops the entrance animation on the rank container and the endless rotation on the
        // light.
        mReRankContainer.clearAnimation();
        mIvLight.clearAnimation();

        mTvHint.setText(mContext.getString(R.string.student_click_record_audio));
    }

    /**
     * 展示当前录制评测的评级
     *
     * @param score
     */
    public void showEvaRank(int score) {
        // The container is made visible before its entrance animation starts, and the stars and
        // emoji are set during the same call.
        mReRankContainer.setVisibility(View.VISIBLE);

        rankAnim();

        // Star trace: 59 leaves all three gray, 65 lights the left one, 80 lights left and center,
        // and 90 lights all three.
        if (score < 60) {
            mTvRank.setText("待合格");
            mIvStarCenter.setBackgroundResource(R.drawable.student_icon_xing_gray_center);
            mIvStarLeft.setBackgroundResource(R.drawable.student_icon_xing_gray_left);
            mIvStarRight.setBackgroundResource(R.drawable.student_icon_xing_gray_right);
            mIvEmoji.setBackgroundResource(R.drawable.student_icon_no_standard_bg);
        } else if (score < 70) {
            mTvRank.setText("合格");
            mIvStarCenter.setBackgroundResource(R.drawable.student_icon_xing_gray_center);
            mIvStarLeft.setBackgroundResource(R.drawable.student_icon_xing_yellow_left);
            mIvStarRight.setBackgroundResource(R.drawable.student_icon_xing_gray_right);
            mIvEmoji.setBackgroundResource(R.drawable.student_icon_standard_read_bg);
        } else if (score < 85) {
            mTvRank.setText("良好");
            mIvStarCenter.setBackgroundResource(R.drawable.student_icon_xing_yellow_center);
            mIvStarLeft.setBackgroundResource(R.drawable.student_icon_xing_yellow_left);
            mIvStarRight.setBackgroundResource(R.drawable.student_icon_xing_gray_right);
            mIvEmoji.setBackgroundResource(R.drawable.student_icon_good_read_bg);
        } else {
            mTvRank.setText("优秀");
            mIvStarCenter.setBackgroundResource(R.drawable.student_icon_xing_yellow_center);
            mIvStarLeft.setBackgroundResource(R.drawable.student_icon_xing_yellow_left);
            mIvStarRight.setBackgroundResource(R.drawable.student_icon_xing_yellow_right);
            mIvEmoji.setBackgroundResource(R.drawable.student_icon_excellent_read_bg);
        }

    }

    /**
     * 设置声音大小
     */
    public void setVolumeValue(int volumeValue) {
        // MAX_VOL is a double, so this divides in floating point. For example, 120 / 500 = 0.24
        // picks level 03, 600 is capped at 1.0 and picks level 05, and 0 or a negative value shows
        // no bars.
        double val = volumeValue / MAX_VOL;
        if (val > 1.0) {
            val = 1.0;
        }
        if (val > 0.45) {
            mImageVoiceLeft.setBackgroundResource(R.drawable.student_voice_left05);
            mImageVoiceRight.setBackgroundResource(R.drawable.student_voice_right05);
        } else if (val > 0.30) {
            mImageVoiceLeft.setBackgroundResource(R.drawable.student_voice_left04);
            mImageVoiceRight.setBackgroundResource(R.drawable.student_voice_right04);
        } else if (val > 0.20) {
            mImageVoiceLeft.setBackgroundResource(R.drawable.student_voice_left03);
            mImageVoiceRight.setBackgroundResource(R.drawable.student_voice_right03);
        } else if (val > 0.15) {
            mImageVoiceLeft.setBackgroundResource(R.drawable.student_voice_left02);
            mImageVoiceRight.setBackgroundResource(R.drawable.student_voice_right02);
        } else if (val > 0.05) {
            mImageVoiceLeft.setBackgroundResource(R.drawable.student_voice_left01);
            mImageVoiceRight.setBackgroundResource(R.drawable.student_voice_right01);
        } else {
            mImageVoiceLeft.setBackgroundResource(R.drawable.student_voice_left_none);
            mImageVoiceRight.setBackgroundResource(R.drawable.student_voice_right_none);
        }
    }

    /**
     * 显示"评测等级"的进场动画和旋转动画
     */
    private void rankAnim() {
        // The light's rotation starts only when this entrance animation ends, so the two play one
        // after the other.
        Animation mShowAnimation = AnimationUtils.loadAnimation(mContext, R.anim.student_stu_rank_show);
        mShowAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                startRotateAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Runs on the whole rank container, so the stars, emoji and rank text enter together.
        mReRankContainer.startAnimation(mShowAnimation);
    }

    /**
     * Lets the owner keep the toggle in step with playback it controls; true makes the next
     * trumpet tap pass true.
     */
    public void setPlayingAudio(boolean playingAudio) {
        isPlayingAudio = playingAudio;
    }

    /**
     * Recording state: the record button and its container are hidden, and the level bars are
     * shown in their place.
     */
    public void hideRecordView() {
        mImageRecord.setVisibility(GONE);
        mReRecord.setVisibility(View.GONE);
        mImageVoiceLeft.setVisibility(View.VISIBLE);
        mImageVoiceRight.setVisibility(View.VISIBLE);
    }

    /**
     * Reverses hideRecordView; the stop tap calls it after notifying its listener.
     */
    public void showRecordView() {
        mImageRecord.setVisibility(View.VISIBLE);
        mReRecord.setVisibility(View.VISIBLE);
        mImageVoiceLeft.setVisibility(View.GONE);
        mImageVoiceRight.setVisibility(View.GONE);
    }

    /**
     * Only shows the stop button and changes the hint; hiding the record button is left to
     * hideRecordView.
     */
    public void showImageStopRecordView() {
        mImageStopRecord.setVisibility(View.VISIBLE);

        mTvHint.setText(mContext.getString(R.string.student_click_stop_record_audio));
    }

    /**
     * Resets both level bars to empty so the last volume reading does not stay on screen.
     */
    public void hideImageStopRecordView() {
        mImageStopRecord.setVisibility(View.GONE);
        mImageVoiceLeft.setBackgroundResource(R.drawable.student_voice_left_none);
        mImageVoiceRight.setBackgroundResource(R.drawable.student_voice_right_none);

        mTvHint.setText(mContext.getString(R.string.student_click_record_audio_again));
    }

    /**
     * 开始频示例单词音频的动画
     */
    public void startAudioPlayAnimation() {
        // The cast on the next line needs this background resource to be an AnimationDrawable;
        // each call stores the new drawable in the field.
        mImageTrump.setBackgroundResource(R.drawable.student_stu_speech_audio_play);
        animation = (AnimationDrawable) mImageTrump.getBackground();
        if (!animation.isRunning()) {
            animation.start();
        }
    }

    /**
     * 结束频示例单词音频的动画
     */
    public void stopAudioPlayAnimation() {
        // Only a running animation swaps the static trumpet image back; otherwise the background
        // is left as it is.
        if (animation != null && animation.isRunning()) {
            mImageTrump.setBackgroundResource(R.drawable.student_trumpt);
            animation.stop();
        }
    }

    /**
     * 旋转动画
     */
    public void startRotateAnimation() {
        // This local variable shadows the AnimationDrawable field, so that field is not changed
        // here. The animation turns one full circle around the light's center.
        RotateAnimation animation =
                new RotateAnimation(0f, 360f,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator lin = new LinearInterpolator();
        animation.setInterpolator(lin);
        // One turn takes 4000 ms at constant speed, and a repeat count of -1 repeats it without
        // end.
        animation.setDuration(4000);
        animation.setRepeatCount(-1);
        // setAnimation attaches the animation without starting it at once; it runs when mIvLight
        // is next drawn, and resetView clears it.
        mIvLight.setAnimation(animation);
    }

    public String getTextWord() {
        // Returns the text set by setValue, or an empty string after resetView.
        return mTvWord.getText().toString();
    }

    /**
     * 设置是否允许点击录音按钮
     *
     * @param isClick
     */
    public void setRecordIsClickable(boolean isClick) {
        // This only changes the view's clickable flag. The isEnableClickRecord lock is separate,
        // and both must allow a tap before clickRecord fires.
        mImageRecord.setClickable(isClick);
    }

    public void setOnClickRecorderListener(OnClickRecorderListener onClickRecorderListener) {
        mOnClickRecorderListener = onClickRecorderListener;
    }

    public void setEnableClickRecord(boolean bol) {
        // The owner reopens the lock through this once a recording attempt has finished.
        isEnableClickRecord = bol;
    }

    public void setOnClickStopRecorderListener(OnClickStopRecorderListener onClickStopRecorderListener) {
        mOnClickStopRecorderListener = onClickStopRecorderListener;
    }

    public void setOnClickExampleAudioListener(OnClickExampleAudioListener listener) {
        mOnClickExampleAudioListener = listener;
    }

    public interface OnClickRecorderListener {
        /**
         * Receives the word currently displayed.
         */
        void clickRecord(String textWord);
    }

    public interface OnClickStopRecorderListener {
        void clickStopRecord();
    }

    public interface OnClickExampleAudioListener {
        /**
         * isplay is the toggle state before the tap flips it: true asks for playback, false asks
         * to stop.
         */
        void clickExampleAudio(boolean isplay);

        /**
         * Fired by the my-audio button.
         */
        void clickMyAudio();

        /**
         * Fired by the continue label.
         */
        void click2Next();
    }
}
