/*
 * A vertical compound view with a speaker button and three image choices, A, B and C, each with
 * its own load placeholder, retry text and result mark. The host calls setAnswerValue to reset the
 * view and load the three image URLs through ImgLoader. The loader callbacks switch each choice
 * between a placeholder, a failure state with a retry text, and the loaded bitmap. Speaker taps
 * and choice taps are not handled here: they go to two listeners, along with the audio flag or the
 * selected flag this view holds. Once the host knows the answer, setRightAnswer matches it against
 * the stored URLs, marks that choice and plays a short pulse animation.
 */
package com.iflytek.icola.student.modules.speech_homework.speech_view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.iflytek.icola.lib_base.ui.widget.RoundImageView;
import com.iflytek.icola.lib_utils.TDevice;
import com.iflytek.icola.lib_utils.img_loader.ImgLoader;
import com.iflytek.icola.lib_utils.img_loader.listener.ImageLoadListener;
import com.iflytek.icola.student.R;

/**
 * 点击播放音频 然后选择图片.3张图片选择，有高度问题，需要进行测量
 */

public class SoundSelectImageView extends LinearLayout {

    /**
     * Kept from the constructor for resource lookups while sizing and for creating detached views
     * in setRightAnswer.
     */
    private Context mContext;

    /**
     * Speaker icon whose background switches between the frame animation and the static icon.
     */
    private ImageView mIvTrump;

    /**
     * Tap target for audio; its clicks drive the isPlayingAudio toggle.
     */
    private View mRePlayAudio;

    /**
     * Outer clickable frame of choice A, sized to the image box plus dimen_20 in height, and the
     * view scaled by the correct-answer pulse.
     */
    private RelativeLayout mReSelectA;

    private RelativeLayout mReSelectB;

    private RelativeLayout mReSelectC;

    /**
     * Inner frame holding choice A's image; resetView gives it the neutral background and
     * setRightAnswer switches it to the right-answer background.
     */
    private RelativeLayout mReImageContainerA;

    private RelativeLayout mReImageContainerB;

    private RelativeLayout mReImageContainerC;

    private RoundImageView  mIvSelectA;

    /**
     * Result mark for A, hidden on reset and shown with the right icon when A is the answer.
     */
    private ImageView mIvShowResultA;

    private RoundImageView  mIvSelectB;

    private ImageView mIvShowResultB;

    private RoundImageView  mIvSelectC;

    private ImageView mIvShowResultC;

    /**
     * Passed unchanged to the select listener; only setAnswerIsSelected sets it and resetView
     * clears it, so the host decides whether a choice was already made.
     */
    private boolean mIsSelected = false;

    //喇叭图标的播放动画
    private AnimationDrawable animation;

    /**
     * Choice frame picked by setRightAnswer; when the answer matches no URL it is a fresh
     * unattached layout, so the pulse runs on nothing visible.
     */
    private RelativeLayout correctView;

    /**
     * Result mark picked by setRightAnswer, chosen by the same test as correctView.
     */
    private ImageView imageView;

    /**
     * Image container picked by setRightAnswer, chosen by the same test as correctView.
     */
    private RelativeLayout containerView;

    /**
     * True means the next speaker tap starts playback. Example: with true, a tap calls the
     * listener with true, starts the icon animation and flips the flag to false; the next tap
     * calls it with false, stops the animation and flips it back.
     */
    private boolean isPlayingAudio = true;

    public SoundSelectImageView(Context context) {
        this(context, null);
    }

    public SoundSelectImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SoundSelectImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // Inflating with this view as root attaches the layout's children directly, so the
        // findViewById calls in initView resolve inside it.
        LayoutInflater.from(context).inflate(R.layout.student_stu_layout_sound_select_image_view, this);
        // In the layout editor only the inflated layout is shown; listeners, sizing and
        // screen-width queries are skipped.
        if (isInEditMode()) {
            return;
        }
        initView();
    }

    /**
     * Placeholder for choice A's image, showing the loading or fail icon and sized like the image
     * frame.
     */
    private ImageView mIvLoadlA;

    /**
     * Retry text for A, shown only after a failed load; tapping it reloads A.
     */
    private TextView mTvLoadA;

    private ImageView mIvLoadB;

    private TextView mTvLoadB;

    private ImageView mIvLoadC;

    private TextView mTvLoadC;

    /**
     * Binds child views, installs click listeners and posts the sizes. resetView calls it again,
     * so each call rebinds the same children, replaces every listener with a new one and posts
     * another round of sizing.
     */
    private void initView() {
        setOrientation(VERTICAL);
        mIvTrump = findViewById(R.id.image_trumpt);
        mIvSelectA = findViewById(R.id.image_select_a);
        mIvSelectB = findViewById(R.id.image_select_b);
        mIvSelectC = findViewById(R.id.image_select_c);

        mIvLoadlA = findViewById(R.id.iv_load_fail_a);
        mTvLoadA = findViewById(R.id.tv_load_a);
        mIvLoadB = findViewById(R.id.iv_load_fail_b);
        mTvLoadB = findViewById(R.id.tv_load_b);
        mIvLoadC = findViewById(R.id.iv_load_fail_c);
        mTvLoadC = findViewById(R.id.tv_load_c);

        mRePlayAudio = findViewById(R.id.re_play_audio);
        mReSelectA = findViewById(R.id.re_select_a);
        mReSelectB = findViewById(R.id.re_select_b);
        mReSelectC = findViewById(R.id.re_select_c);
        mReImageContainerA = findViewById(R.id.re_image_container_a);
        mReImageContainerB = findViewById(R.id.re_image_container_b);
        mReImageContainerC = findViewById(R.id.re_image_container_c);
        mIvShowResultA = findViewById(R.id.iv_select_result_a);
        mIvShowResultB = findViewById(R.id.iv_select_result_b);
        mIvShowResultC = findViewById(R.id.iv_select_result_c);

        // 播放声音
        mRePlayAudio.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until an audio listener is set, taps change neither the icon nor the flag; the
                // listener receives the flag before it flips.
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
        // 选择 A
        mReSelectA.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Indexes 0, 1 and 2 stand for A, B and C in the select listener.
                selectChoice(mReSelectA, mReImageContainerA, 0, mIvShowResultA);
            }
        });
        // 选择B
        mReSelectB.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectChoice(mReSelectB, mReImageContainerB, 1, mIvShowResultB);
            }
        });
        // 选择 C
        mReSelectC.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectChoice(mReSelectC, mReImageContainerC, 2, mIvShowResultC);
            }
        });
        setViewWidthAndHeight();
        mTvLoadA.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry tap after a successful load is ignored. Otherwise the retry text is
                // hidden and the stored URL is loaded again through the same callbacks, which show
                // the text again if this attempt also fails.
                if (isImageLoadCompleteA) {
                    return;
                }
                mTvLoadA.setVisibility(GONE);
                GLideImageA(mImageUrlA, mIvSelectA, mIvLoadlA, mTvLoadA);
            }
        });

        mTvLoadB.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isImageLoadCompleteB) {
                    return;
                }
                mTvLoadB.setVisibility(GONE);
                GLideImageB(mImageUrlB, mIvSelectB, mIvLoadB, mTvLoadB);
            }
        });

        mTvLoadC.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isImageLoadCompleteC) {
                    return;
                }
                mTvLoadC.setVisibility(GONE);
                GLideImageC(mImageUrlC, mIvSelectC, mIvLoadC, mTvLoadC);
            }
        });

    }

    /**
     * Gives the three image frames and load placeholders a 4:3 box, and gives the choice frames
     * the same box plus dimen_20 in height. Width is half of the screen width minus two dimen_30
     * margins and two dimen_25 gaps. Example: on a 1080 px screen with those dimens at 45 and 37
     * px, width is (1080 - 90 - 74) / 2 = 458 and height is 458 * 3 / 4 = 343 after integer
     * division.
     */
    private void setViewWidthAndHeight() {
        final int width = (TDevice.getScreenWidth() - (mContext.getResources().getDimensionPixelSize(R.dimen.dimen_30) * 2) - (mContext.getResources().getDimensionPixelSize(R.dimen.dimen_25) * 2)) / 2; //屏幕宽度减去左右的边距和A/B/C之间的间隔
        // Each resize is posted to the view's message queue and runs later, after the view is
        // attached and has layout params; setLayoutParams then requests a new layout.
        mReImageContainerA.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams layoutParams = mReImageContainerA.getLayoutParams();
                layoutParams.width = width;
                layoutParams.height = width * 3 / 4;
                mReImageContainerA.setLayoutParams(layoutParams);
            }
        });
        mReImageContainerB.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams layoutParams = mReImageContainerB.getLayoutParams();

                layoutParams.width = width;
                layoutParams.height = width * 3 / 4;
                mReImageContainerB.setLayoutParams(layoutParams);
            }
        });
        mReImageContainerC.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams layoutParams = mReImageContainerC.getLayoutParams();
                layoutParams.width = width;
                layoutParams.height = width * 3 / 4;
                mReImageContainerC.setLayoutParams(layoutParams);
            }
        });
        mReSelectA.post(new Runnable() {
            @Override
            public void run() {
                // Cast to LinearLayout.LayoutParams, so choice A's frame must have a LinearLayout
                // parent; the B and C frames use the generic type.
                LayoutParams layoutParams = (LayoutParams)mReSelectA.getLayoutParams();
                layoutParams.width = width;
                layoutParams.height = width * 3 / 4 + mContext.getResources().getDimensionPixelSize(R.dimen.dimen_20);
                mReSelectA.setLayoutParams(layoutParams);
            }
        });
        mReSelectB.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams layoutParams = mReSelectB.getLayoutParams();
                layoutParams.width = width;
                layoutParams.height = width * 3 / 4 + mContext.getResources().getDimensionPixelSize(R.dimen.dimen_20);
                mReSelectB.setLayoutParams(layoutParams);
            }
        });
        mReSelectC.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams layoutParams = mReSelectC.getLayoutParams();
                layoutParams.width = width;
                layoutParams.height = width * 3 / 4 + mContext.getResources().getDimensionPixelSize(R.dimen.dimen_20);
                mReSelectC.setLayoutParams(layoutParams);
            }
        });
        mIvLoadlA.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams layoutParams = mIvLoadlA.getLayoutParams();
                layoutParams.width = width;
                layoutParams.height = width * 3 / 4;
                mIvLoadlA.setLayoutParams(layoutParams);
            }
        });
        mIvLoadB.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams layoutParams = mIvLoadB.getLayoutParams();
                layoutParams.width = width;
                layoutParams.height = width * 3 / 4;
                mIvLoadB.setLayoutParams(layoutParams);
            }
        });
        mIvLoadC.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams layoutParams = mIvLoadC.getLayoutParams();
                layoutParams.width = width;
                layoutParams.height = width * 3 / 4;
                mIvLoadC.setLayoutParams(layoutParams);
            }
        });
    }


    /**
     * Hands the clicked frame, its image container, its index and its result mark to the host,
     * together with mIsSelected. The view changes nothing itself, so any highlighting or marking
     * is up to the listener, and without a listener the click is ignored.
     */
    private void selectChoice(RelativeLayout selectLayout, RelativeLayout mReImageContainer, int index, ImageView ivShowResult) {
        if (mOnClickSelectAnswerListener != null) {
            mOnClickSelectAnswerListener.clickSelectAnswer(selectLayout, mReImageContainer, index, ivShowResult, mIsSelected);
        }
    }

    /**
     * Stores whether an answer was already chosen; the flag is read only when forwarding the next
     * choice click.
     */
    public void setAnswerIsSelected(boolean isSelected) {
        mIsSelected = isSelected;
    }

    /**
     * URL given for A, used for retry reloads and as the value setRightAnswer compares the answer
     * against.
     */
    private String mImageUrlA;

    private String mImageUrlB;

    private String mImageUrlC;

    /**
     * Set by the load callbacks; true blocks retry taps on A, and resetView clears it.
     */
    private boolean isImageLoadCompleteA = false;

    private boolean isImageLoadCompleteB = false;

    private boolean isImageLoadCompleteC = false;

    /**
     * resetView runs first, so bitmaps, marks, load flags and the audio flag from a previous
     * question are cleared before the new URLs are stored and loaded.
     */
    public void setAnswerValue(String selectImageA, String selectImageB, String selectImageC) {
        resetView();
        mImageUrlA = selectImageA;
        mImageUrlB = selectImageB;
        mImageUrlC = selectImageC;
        GLideImageA(selectImageA, mIvSelectA, mIvLoadlA, mTvLoadA);
        GLideImageB(selectImageB, mIvSelectB, mIvLoadB, mTvLoadB);
        GLideImageC(selectImageC, mIvSelectC, mIvLoadC, mTvLoadC);
    }

    //加载动画显示selectImageA
    private void GLideImageA(String selectImageA, RoundImageView selectImageView, ImageView ivLoadlA, TextView tvLoadA) {

        // Loads into the choice image through ImgLoader in three states. While loading, the
        // placeholder icon replaces the image. On failure, the fail icon and retry text show and
        // the flag stays false. On success, the bitmap is set, the placeholder and retry text are
        // hidden, and the flag is set so later retry taps are ignored.
        ImgLoader.INSTANCE.loadImage(selectImageA, selectImageView, new ImageLoadListener() {

            @Override
            public void onLoadingStarted() {
                ivLoadlA.setVisibility(VISIBLE);
                selectImageView.setVisibility(GONE);
                ivLoadlA.setImageResource(R.drawable.student_icon_load_defaultl);
            }

            @Override
            public void onLoadingFailed(Exception e) {
                isImageLoadCompleteA = false;
                ivLoadlA.setVisibility(VISIBLE);
                tvLoadA.setVisibility(VISIBLE);
                selectImageView.setVisibility(GONE);
                ivLoadlA.setImageResource(R.drawable.student_icon_load_fail);
            }

            @Override
            public void onLoadingComplete(Bitmap arg2) {
                isImageLoadCompleteA = true;
                selectImageView.setImageBitmap(arg2);
                ivLoadlA.setVisibility(GONE);
                tvLoadA.setVisibility(GONE);
                selectImageView.setVisibility(VISIBLE);
            }
        });

    }

    //加载动画显示selectImageB
    private void GLideImageB(String selectImageB, RoundImageView selectImageView, ImageView ivLoadlB, TextView tvLoadB) {
        // Same three-state loading as for A, applied to choice B's views and flag.
        ImgLoader.INSTANCE.loadImage(selectImageB, selectImageView,  new ImageLoadListener() {

            @Override
            public void onLoadingStarted() {
                ivLoadlB.setVisibility(VISIBLE);
                selectImageView.setVisibility(GONE);
                ivLoadlB.setImageResource(R.drawable.student_icon_load_defaultl);
            }

            @Override
            public void onLoadingFailed(Exception e) {
                isImageLoadCompleteB = false;
                ivLoadlB.setVisibility(VISIBLE);
                tvLoadB.setVisibility(VISIBLE);
                selectImageView.setVisibility(GONE);
                ivLoadlB.setImageResource(R.drawable.student_icon_load_fail);
            }

            @Override
            public void onLoadingComplete(Bitmap arg2) {
                isImageLoadCompleteB = true;
                selectImageView.setImageBitmap(arg2);
                ivLoadlB.setVisibility(GONE);
                tvLoadB.setVisibility(GONE);
                selectImageView.setVisibility(VISIBLE);
            }
        });
    }

    //加载动画显示selectImageC
    private void GLideImageC(String selectImageC, RoundImageView selectImageView, ImageView ivLoadlC, TextView tvLoadC) {
        // Same three-state loading as for A, applied to choice C's views and flag.
        ImgLoader.INSTANCE.loadImage(selectImageC, selectImageView, new ImageLoadListener() {

            @Override
            public void onLoadingStarted() {
                ivLoadlC.setVisibility(VISIBLE);
                selectImageView.setVisibility(GONE);
                ivLoadlC.setImageResource(R.drawable.student_icon_load_defaultl);
            }

            @Override
            public void onLoadingFailed(Exception e) {
                isImageLoadCompleteC = false;
                ivLoadlC.setVisibility(VISIBLE);
                tvLoadC.setVisibility(VISIBLE);
                selectImageView.setVisibility(GONE);
                ivLoadlC.setImageResource(R.drawable.student_icon_load_fail);
            }

            @Override
            public void onLoadingComplete(Bitmap arg2) {
                isImageLoadCompleteC = true;
                selectImageView.setImageBitmap(arg2);
                ivLoadlC.setVisibility(GONE);
                tvLoadC.setVisibility(GONE);
                selectImageView.setVisibility(VISIBLE);
            }
        });
    }

    /**
     * Returns the view to its unanswered state: rebinds through initView and clears the selected
     * flag. It restores the neutral container backgrounds and hides result marks, placeholders and
     * retry texts. It also drops bitmaps, clears load flags and sets the audio flag so the next
     * tap starts playback.
     */
    private void resetView() {
        initView();
        mIsSelected = false;
        mReImageContainerA.setBackgroundResource(R.drawable.student_stu_word_image_container_shape);
        mReImageContainerB.setBackgroundResource(R.drawable.student_stu_word_image_container_shape);
        mReImageContainerC.setBackgroundResource(R.drawable.student_stu_word_image_container_shape);
        mIvShowResultA.setVisibility(View.GONE);
        mIvShowResultB.setVisibility(View.GONE);
        mIvShowResultC.setVisibility(View.GONE);
        mIvLoadlA.setImageResource(R.drawable.student_icon_load_defaultl);
        mIvLoadB.setImageResource(R.drawable.student_icon_load_defaultl);
        mIvLoadC.setImageResource(R.drawable.student_icon_load_defaultl);
        mIvLoadlA.setVisibility(View.GONE);
        mIvLoadB.setVisibility(View.GONE);
        mIvLoadC.setVisibility(View.GONE);
        mTvLoadA.setVisibility(View.GONE);
        mTvLoadB.setVisibility(View.GONE);
        mTvLoadC.setVisibility(View.GONE);
        mIvSelectA.setImageBitmap(null);
        mIvSelectB.setImageBitmap(null);
        mIvSelectC.setImageBitmap(null);
        isImageLoadCompleteA = false;
        isImageLoadCompleteB = false;
        isImageLoadCompleteC = false;
        isPlayingAudio = true;
    }

    /**
     * Host callback for speaker taps; isPlay is true when the tap should start playback and false
     * when it should stop it.
     */
    public interface OnClickExampleAudioListener {
        void clickExampleAudio(boolean isPlay);
    }

    private OnClickExampleAudioListener mOnClickExampleAudioListener;


    /**
     * Picks the choice whose stored URL equals the trimmed answer, ignoring case, checking A, then
     * B, then C; when URLs repeat, the first match wins. The three chains use the same test, so
     * frame, mark and container always come from one choice. An answer that matches no URL gets
     * new detached views, and the steps below then change nothing on screen.
     */
    public void setRightAnswer(String answer){
        if(answer.trim().equalsIgnoreCase(mImageUrlA)){
            correctView = mReSelectA;
        }else if(answer.trim().equalsIgnoreCase(mImageUrlB)){
            correctView = mReSelectB;
        }else if(answer.trim().equalsIgnoreCase(mImageUrlC)){
            correctView = mReSelectC;
        }else{
            correctView = new RelativeLayout(mContext);
        }
        if(answer.trim().equalsIgnoreCase(mImageUrlA)){
            imageView = mIvShowResultA;
        }else if(answer.trim().equalsIgnoreCase(mImageUrlB)){
            imageView = mIvShowResultB;
        }else if(answer.trim().equalsIgnoreCase(mImageUrlC)){
            imageView = mIvShowResultC;
        }else{
            imageView = new ImageView(mContext);
        }
        if(answer.trim().equalsIgnoreCase(mImageUrlA)){
            containerView = mReImageContainerA;
        }else if(answer.trim().equalsIgnoreCase(mImageUrlB)){
            containerView = mReImageContainerB;
        }else if(answer.trim().equalsIgnoreCase(mImageUrlC)){
            containerView = mReImageContainerC;
        }else{
            containerView = new RelativeLayout(mContext);
        }

        // The answer is marked with the right icon and right-answer background no matter which
        // choice the student picked.
        imageView.setImageResource(R.drawable.student_icon_select_right);
        imageView.setVisibility(View.VISIBLE);
        containerView.setBackgroundResource(R.drawable.student_stu_word_image_container_shape_right);
        if (correctView != null) {
            // Animates a value from 0 to 4 over 200 ms after a 100 ms delay. Each update maps it
            // to 1 - 0.05 * |sin(value * pi)|, so the frame shrinks to 95% and back four times.
            // Example: value 0.5 gives scale 0.95, value 1 gives 1.0, and the run ends at about
            // 1.0.
            final ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 4);
            valueAnimator.setStartDelay(100);
            valueAnimator.setDuration(200);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    value = (float) (1 - 0.05 * Math.abs(Math.sin(value * Math.PI)));
                    correctView.setScaleX(value);
                    correctView.setScaleY(value);
                    correctView.requestLayout();
                }
            });
            valueAnimator.start();
        }
    }


    /**
     * 更新音频状态
     */
    public void setPlayingAudio(boolean playingAudio) {
        // Resyncs the speaker toggle from outside; setting true makes the next speaker tap start
        // playback again.
        isPlayingAudio = playingAudio;
    }

    /**
     * 开始播放时，让声音图标动起来.
     */
    public void startAudioPlayAnimation() {
        // Setting the background each time reinflates the drawable resource. The cast requires
        // that resource to be a frame animation, and the field keeps it so stopAudioPlayAnimation
        // can stop it.
        mIvTrump.setBackgroundResource(R.drawable.student_stu_speech_audio_play);
        animation = (AnimationDrawable) mIvTrump.getBackground();
        if (!animation.isRunning()) {
            animation.start();
        }
    }

    /**
     * 声音播放完后停止动画
     */
    public void stopAudioPlayAnimation() {
        // Acts only while the last started animation is running: it puts back the static icon and
        // stops the animation. Before any start, animation is null and nothing happens.
        if (animation != null && animation.isRunning()) {
            mIvTrump.setBackgroundResource(R.drawable.student_trumpt);
            animation.stop();
        }
    }

    /**
     * Without this listener, choice clicks do nothing.
     */
    public void setOnClickSelectAnswerListener(OnClickSelectAnswerListener onClickSelectAnswerListener) {
        mOnClickSelectAnswerListener = onClickSelectAnswerListener;
    }

    /**
     * isSelect carries mIsSelected at click time; index is 0, 1 or 2 for A, B or C.
     */
    public interface OnClickSelectAnswerListener {
        void clickSelectAnswer(RelativeLayout selectLayout, RelativeLayout mReImageContainer, int index, ImageView ivShowResult, boolean isSelect);
    }

    /**
     * Without this listener, speaker taps neither notify anyone nor animate the icon.
     */
    public void setOnClickExampleAudioListener(OnClickExampleAudioListener onClickExampleAudioListener) {
        mOnClickExampleAudioListener = onClickExampleAudioListener;
    }


    private OnClickSelectAnswerListener mOnClickSelectAnswerListener;

}
