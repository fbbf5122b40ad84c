/*
 * Shows one English word card: the word, its punctuation and meaning texts, an image fetched from
 * a URL, a speech record panel and a score rank view. The caller fills the card with setValue,
 * which clears the old texts and score, stores the URL and starts the image load. The load
 * callbacks switch between a placeholder or failure image and the loaded word image, and a tap on
 * the retry label reloads the stored URL until a load succeeds. Taps on the record panel are
 * passed on to the OnWordsCallBackListener; the record tap also carries the word currently shown,
 * and repeated next taps are throttled. The other public methods hand their arguments straight to
 * the record panel or the score view.
 */
package com.iflytek.icola.student.modules.speech_homework.speech_view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.iflytek.icola.lib_utils.img_loader.ImgLoader;
import com.iflytek.icola.lib_utils.img_loader.listener.ImageLoadListener;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.view.SpeechRecordView;
import com.iflytek.icola.student.view.SpeechScoreRankView;

public class EnglishWordReadView extends RelativeLayout {

    private ImageView mImageWord;
    private TextView mTvWord;
    private TextView mTvPunctuation;
    private TextView mTvMeaning;
    private OnWordsCallBackListener mOnWordsCallBackListener;
    private SpeechScoreRankView mSpeechRankView;
    private SpeechRecordView mSpeechRecordView;
    private ImageView mImageLoadFail;
    private String mImageUrl;
    /**
     * Set to true only by onLoadingComplete, and set back to false by setValue and by a failed
     * load; while it is true, taps on the retry label do nothing.
     */
    private boolean isImageLoadComplete = false;
    private TextView mTvLoad;
    private AnimationDrawable animation;
    /**
     * Time of the last next tap that was let through. It starts at 0, so the first tap always
     * passes because the current time minus 0 is far above the interval.
     */
    private long mStartClickTime;
    /**
     * Minimum gap in milliseconds between two accepted next taps.
     */
    private static long CLICK_INTERVAL_TIME = 1000;

    public EnglishWordReadView(Context context) {
        this(context, null);
    }

    public EnglishWordReadView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EnglishWordReadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated before the edit-mode check, so the layout editor preview still
        // draws it, just without the view lookups and listeners.
        LayoutInflater.from(context).inflate(R.layout.student_stu_layout_en_words_read_view, this);

        if (isInEditMode()) {
            return;
        }
        initView();
    }

    private void initView() {
        mImageWord = findViewById(R.id.image_word);
        mImageLoadFail = findViewById(R.id.iv_load_fail);
        mTvWord = findViewById(R.id.tv_word);
        mTvPunctuation = findViewById(R.id.tv_punctuation);
        mTvMeaning = findViewById(R.id.tv_meaning);
        mTvPunctuation.setMovementMethod(ScrollingMovementMethod.getInstance());//添加滚动
        mTvLoad = findViewById(R.id.tv_load);
        mSpeechRecordView = findViewById(R.id.speech_record_view);
        mSpeechRankView = findViewById(R.id.score_rank_view);

        mSpeechRecordView.setOnCallBackListener(new SpeechRecordView.OnCallBackListener() {
            @Override
            public void clickRecord() {
                if (mOnWordsCallBackListener != null) {
                    // Sends whatever the word TextView shows right now: the word from the last
                    // setValue, or an empty string if nothing has been set since resetView cleared
                    // it.
                    String textWord = getTextWord();
                    mOnWordsCallBackListener.clickRecord(textWord);
                }
            }

            @Override
            public void clickStopRecord() {
                if (mOnWordsCallBackListener != null) {
                    mOnWordsCallBackListener.clickStopRecord();
                }
            }

            @Override
            public void clickExampleAudio(boolean isPlay) {
                if (mOnWordsCallBackListener != null) {
                    mOnWordsCallBackListener.clickExampleAudio(isPlay);
                }
            }

            @Override
            public void clickMyAudio() {
                if (mOnWordsCallBackListener != null) {
                    mOnWordsCallBackListener.clickMyAudio();
                }
            }

            @Override
            public void click2Next() {
                // ignore repeated taps within the interval
                if (System.currentTimeMillis() - mStartClickTime < CLICK_INTERVAL_TIME) {
                    return;
                }
                mStartClickTime = System.currentTimeMillis();

                if (mOnWordsCallBackListener != null) {
                    mOnWordsCallBackListener.click2Next();
                }
            }
        });

        mTvLoad.setOnClickListener(view -> {
            // The retry label only reloads while the last load has not succeeded. It hides itself
            // first, and onLoadingFailed shows it again if this attempt fails too.
            if (isImageLoadComplete) {
                return;
            }
            mTvLoad.setVisibility(GONE);
            loadImage(mImageUrl);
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

    public void setValue(String word, String punctuation, String meaning, String url) {
        // Old texts and the score are cleared first, so no part of the previous word stays on
        // screen.
        resetView();
        this.mImageUrl = url;
        // Reset here so the retry label works for the new URL until its load completes.
        isImageLoadComplete = false;
        mTvWord.setText(word);
        mTvPunctuation.setText(punctuation);
        mTvMeaning.setText(meaning);
        mSpeechRecordView.setValue();
        loadImage(url);
    }

    private void loadImage(String url) {
        ImgLoader.INSTANCE.loadImage(url, mImageWord, new ImageLoadListener() {
            @Override
            public void onLoadingStarted() {
                // While loading, the placeholder drawable sits in the failure image slot and the
                // word image stays hidden until onLoadingComplete.
                mImageLoadFail.setVisibility(VISIBLE);
                mImageWord.setVisibility(GONE);
                mImageLoadFail.setImageResource(R.drawable.student_icon_load_defaultl);
            }

            @Override
            public void onLoadingFailed(Exception failReason) {
                // On failure, the failure image and the retry label are both shown, so the user
                // can start loadImage again with the stored URL.
                isImageLoadComplete = false;
                mImageLoadFail.setVisibility(VISIBLE);
                mTvLoad.setVisibility(VISIBLE);
                mImageWord.setVisibility(GONE);
                mImageLoadFail.setImageResource(R.drawable.student_icon_load_fail);
            }

            @Override
            public void onLoadingComplete(Bitmap bitmap) {
                // On success the flag turns on, the bitmap replaces the placeholder and the retry
                // label is hidden.
                isImageLoadComplete = true;
                mImageWord.setImageBitmap(bitmap);
                mImageLoadFail.setVisibility(GONE);
                mTvLoad.setVisibility(GONE);
                mImageWord.setVisibility(VISIBLE);
            }
        });
    }

    /**
     * Clears only the three texts and the score. The image is left alone, and setValue resets the
     * record panel on its own.
     */
    private void resetView() {
        mTvWord.setText("");
        mTvPunctuation.setText("");
        mTvMeaning.setText("");
        mSpeechRankView.reSetValue();
    }

    public void setScore(int score) {
        mSpeechRankView.setValue(score);
    }

    public void reSetScore() {
        mSpeechRankView.reSetValue();
    }

    public void setTextHint(int textHint) {
        mSpeechRecordView.setTextHint(textHint);
    }

    public void setMyAudioStatus(int status, boolean isClickable, boolean isVisible) {
        mSpeechRecordView.setMyAudioStatus(status, isClickable, isVisible);
    }

    public void setMyAudioVisible(boolean visible) {
        mSpeechRecordView.setMyAudioVisible(visible);
    }

    public void setPlayingAudio(boolean isPlaying) {
        mSpeechRecordView.setPlayingAudio(isPlaying);
    }

    public void setNextText(boolean isFinal) {
        mSpeechRecordView.setNextText(isFinal);
    }

    public void hideRecordView() {
        mSpeechRecordView.hideRecordView();
    }

    public void showRecordView() {
        mSpeechRecordView.showRecordView();
    }

    public void showEvaluateView() {
        mSpeechRecordView.showEvaluateView();
    }

    public void hideEvaluateView() {
        mSpeechRecordView.hideEvaluateView();
    }

    public void showImageStopRecordView() {
        mSpeechRecordView.showImageStopRecordView();
    }

    public void hideImageStopRecordView() {
        mSpeechRecordView.hideImageStopRecordView();
    }

    public void setVolumeValue(int value) {
        mSpeechRecordView.setVolumeValue(value);
    }

    public void startAudioPlayAnimation() {
        mSpeechRecordView.startAudioPlayAnimation();
    }

    public void stopAudioPlayAnimation() {
        mSpeechRecordView.stopAudioPlayAnimation();
    }

    /**
     * Reads the text back from the view and does not keep a separate copy of the word, so it
     * matches what the user sees.
     */
    public String getTextWord() {
        return mTvWord.getText().toString();
    }

    public void setRecordIsClickable(boolean isClickable) {
        mSpeechRecordView.setRecordIsClickable(isClickable);
    }

    public void setEnableClickRecord(boolean enableClickRecord) {
        mSpeechRecordView.setEnableClickRecord(enableClickRecord);
    }

    /**
     * Null is accepted. Every forwarding callback checks for null, so taps are then ignored,
     * except that the next-tap throttle still records its time.
     */
    public void setOnWordsCallBackListener(OnWordsCallBackListener onWordsCallBackListener) {
        this.mOnWordsCallBackListener = onWordsCallBackListener;
    }

    /**
     * Receives the user actions forwarded from the record panel. clickRecord gets the displayed
     * word, and click2Next is called at most once per interval.
     */
    public interface OnWordsCallBackListener {
        void clickRecord(String word);

        void clickStopRecord();

        void clickExampleAudio(boolean isPlay);

        void clickMyAudio();

        void click2Next();
    }

}
