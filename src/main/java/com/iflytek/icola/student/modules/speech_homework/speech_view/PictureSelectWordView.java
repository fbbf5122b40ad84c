/*
 * Shows a picture with three word options and reports the student's choice to a host listener.
 * setAnswerValue clears the previous question's state, fills the three option views and loads the
 * picture. While loading, a placeholder shows; afterwards either the picture or a fail icon with a
 * retry label appears. Tapping an option marks only that option as chosen and records its index 0
 * to 2, unless the host has locked the answer with setAnswerIsSelected. The confirm label then
 * sends the choice to the listener, or asks it to move on once setBtnConfirmStatus has switched
 * the mode to STATUS_NEXT, and setRightAnswer highlights the matching option with a short pulse.
 */
package com.iflytek.icola.student.modules.speech_homework.speech_view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.img_loader.ImgLoader;
import com.iflytek.icola.lib_utils.img_loader.listener.ImageLoadListener;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.view.SpeechSelectView;

/**
 * 看图选单词
 *
 */
public class PictureSelectWordView extends LinearLayout {

    /**
     * These are the button modes read by selectChoice: 0 sends the chosen answer, and any other
     * value asks for the next page.
     */
    public static int STATUS_CONFIRM_DEFAULT = 0; //确定
    public static int STATUS_NEXT = 1;  //前往下一页

    /**
     * This is the minimum gap in milliseconds between two accepted taps on the confirm label;
     * mStartClickTime starts at 0, so the first tap always passes.
     */
    private static long CLICK_INTERVAL_TIME = 1500;
    private long mStartClickTime;

    private ImageView mImageWord;
    private ImageView mImageLoadFail;
    private SpeechSelectView mSpeechSelectViewA;
    private SpeechSelectView mSpeechSelectViewB;
    private SpeechSelectView mSpeechSelectViewC;
    /**
     * This holds the option last tapped, or null after resetView; the confirm label does nothing
     * while it is null.
     */
    private SpeechSelectView mCurrentSelectedSpeechSelectView;
    private TextView mTvGoOn;
    private TextView mTvLoad;

    /**
     * This is the index of the chosen option, 0 for A through 2 for C, and -1 while none is
     * chosen.
     */
    private int mCurrentPosition = -1;
    private String valueA;
    private String valueB;
    private String valueC;
    private String mImageUrl;
    /**
     * When true, option taps are ignored, freezing the current choice; the flag is also passed to
     * the listener along with the chosen answer.
     */
    private boolean mIsSelected = false; //用户是否选中

    private Context mContext;

    /**
     * This lets the retry label skip a reload once a picture has arrived; it is cleared by
     * resetView and by a failed load.
     */
    private boolean isImageLoadComplete = false; //图片是否加载完成

    private int mCurrentStatus = STATUS_CONFIRM_DEFAULT;

    public PictureSelectWordView(Context context) {
        this(context, null);
    }

    public PictureSelectWordView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PictureSelectWordView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // The layout is inflated even in the editor preview, but the views are looked up and wired
        // only at run time, so in edit mode every view field stays null.
        LayoutInflater.from(context).inflate(R.layout.student_stu_layout_pic_select_word_view, this);
        if (isInEditMode()) {
            return;
        }
        initView();
    }

    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
        mSpeechSelectViewA = findViewById(R.id.speech_select_view_a);
        mSpeechSelectViewB = findViewById(R.id.speech_select_view_b);
        mSpeechSelectViewC = findViewById(R.id.speech_select_view_c);
        mTvGoOn = findViewById(R.id.tv_go_on);
        mTvGoOn.setSelected(false);
        mImageWord = findViewById(R.id.image_word);
        mImageLoadFail = findViewById(R.id.iv_load_fail);
        mTvLoad = findViewById(R.id.tv_load);

        mSpeechSelectViewA.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each option listener does the same steps with its own view and index: clear the
                // other two, turn on the confirm label's selected state, and remember the view and
                // index for the confirm tap.
                if (mIsSelected) return;
                mSpeechSelectViewA.setSelectStatus(true);
                mSpeechSelectViewB.setSelectStatus(false);
                mSpeechSelectViewC.setSelectStatus(false);
                mTvGoOn.setSelected(true);
                mCurrentSelectedSpeechSelectView = mSpeechSelectViewA;
                mCurrentPosition = 0;
                MyLogUtil.d("PictureSelectWordView", mSpeechSelectViewA.getTextAnswer());
            }
        });

        mSpeechSelectViewB.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsSelected) return;
                mSpeechSelectViewA.setSelectStatus(false);
                mSpeechSelectViewB.setSelectStatus(true);
                mSpeechSelectViewC.setSelectStatus(false);
                mTvGoOn.setSelected(true);
                mCurrentSelectedSpeechSelectView = mSpeechSelectViewB;
                mCurrentPosition = 1;
                MyLogUtil.d("PictureSelectWordView", mSpeechSelectViewB.getTextAnswer());
            }
        });
        mSpeechSelectViewC.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsSelected) return;
                mSpeechSelectViewA.setSelectStatus(false);
                mSpeechSelectViewB.setSelectStatus(false);
                mSpeechSelectViewC.setSelectStatus(true);
                mTvGoOn.setSelected(true);
                mCurrentSelectedSpeechSelectView = mSpeechSelectViewC;
                mCurrentPosition = 2;
                MyLogUtil.d("PictureSelectWordView", mSpeechSelectViewC.getTextAnswer());
            }
        });

        mTvGoOn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCurrentSelectedSpeechSelectView == null) return;
                // Taps closer than CLICK_INTERVAL_TIME to the last accepted one are dropped, so a
                // quick double tap reports the answer only once.
                if (System.currentTimeMillis() - mStartClickTime < CLICK_INTERVAL_TIME) {
                    return;
                }
                mStartClickTime = System.currentTimeMillis();
                // The answer text is read from the view at tap time, and the mode in
                // mCurrentStatus decides whether selectChoice reports it or asks for the next
                // page.
                selectChoice(mCurrentSelectedSpeechSelectView, mCurrentPosition, mCurrentSelectedSpeechSelectView.getTextAnswer(), mCurrentStatus);
            }
        });
        mTvLoad.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry label hides itself and starts a new load; if a load has already
                // completed, the tap is ignored.
                if (isImageLoadComplete) return;
                mTvLoad.setVisibility(GONE);
                GLideImage(mImageUrl);
            }
        });
    }


    /**
     * This does nothing without a listener. In STATUS_CONFIRM_DEFAULT the listener gets the view,
     * index, answer and lock flag; for any other status only click2Next is called and the other
     * arguments go unused.
     */
    private void selectChoice(SpeechSelectView view, int position, String answer, int status) {
        if (mOnClickSelectAnswerListener != null) {
            MyLogUtil.d("PictureSelectWordView", "selectChoice：" + answer);
            if (status == STATUS_CONFIRM_DEFAULT) {
                mOnClickSelectAnswerListener.clickSelectAnswer(view, position, answer, mIsSelected);
            } else {
                mOnClickSelectAnswerListener.click2Next();
            }
        }
    }

    /**
     * 确认按钮状态
     *
     * @param status
     * @param enable
     */
    public void setBtnConfirmStatus(int status, boolean enable) {
        // The status is stored even if it matches neither mode; then the label text is left as it
        // was, while selectChoice treats it as next. When enable is false, both modes show the
        // submit text instead.
        mCurrentStatus = status;
        if (mCurrentStatus == STATUS_CONFIRM_DEFAULT) {
            mTvGoOn.setText(enable ? getResources().getString(R.string.student_confirm) : getResources().getString(R.string.student_submit_work_speech));
        } else if (mCurrentStatus == STATUS_NEXT) {
            mTvGoOn.setText(enable ? getResources().getString(R.string.student_go_on) : getResources().getString(R.string.student_submit_work_speech));
        }
    }

    /**
     * 加载图片
     *
     * @param questionImageUrl
     */
    private void GLideImage(String questionImageUrl) {
        // Visibility follows the load: on start a placeholder icon stands in for the picture, on
        // failure a fail icon and the retry label show, and on success the bitmap replaces both.
        ImgLoader.INSTANCE.loadImage(questionImageUrl, mImageWord, new ImageLoadListener() {
            @Override
            public void onLoadingStarted() {
                mImageLoadFail.setVisibility(VISIBLE);
                mImageWord.setVisibility(GONE);
                mImageLoadFail.setImageResource(R.drawable.student_icon_load_defaultl);
            }

            @Override
            public void onLoadingFailed(@Nullable Exception e) {
                isImageLoadComplete = false;
                mImageLoadFail.setVisibility(VISIBLE);
                mTvLoad.setVisibility(VISIBLE);
                mImageWord.setVisibility(GONE);
                mImageLoadFail.setImageResource(R.drawable.student_icon_load_fail);
            }

            @Override
            public void onLoadingComplete(Bitmap bitmap) {
                isImageLoadComplete = true;
                mImageWord.setImageBitmap(bitmap);
                mImageLoadFail.setVisibility(GONE);
                mTvLoad.setVisibility(GONE);
                mImageWord.setVisibility(VISIBLE);
            }
        });
    }


    /**
     * 用户是否选择--设置
     *
     * @param isSelected
     */
    public void setAnswerIsSelected(boolean isSelected) {
        mIsSelected = isSelected;
    }

    /**
     * 关键数据
     *
     * @param imageUrl
     * @param answerA
     * @param answerB
     * @param answerC
     */
    public void setAnswerValue(String imageUrl, String answerA, String answerB, String answerC) {
        // State from the previous question is cleared first, so a stale choice, lock or next mode
        // does not carry over to the new one.
        resetView();
        mImageUrl = imageUrl;
        valueA = answerA;
        valueB = answerB;
        valueC = answerC;

        mSpeechSelectViewA.setValue(valueA);
        mSpeechSelectViewB.setValue(valueB);
        mSpeechSelectViewC.setValue(valueC);
        // The load starts after the URL is stored, so a later retry tap reloads this same URL.
        GLideImage(mImageUrl);
    }

    private void resetView() {
        mCurrentStatus = STATUS_CONFIRM_DEFAULT;
        isImageLoadComplete = false;
        mIsSelected = false;
        mCurrentPosition = -1;
        valueA = "";
        valueB = "";
        valueC = "";
        mTvGoOn.setText(getResources().getString(R.string.student_confirm));
        mCurrentSelectedSpeechSelectView = null;
        mTvGoOn.setSelected(false);
    }

    private SpeechSelectView correctView;

    public void setRightAnswer(String right) {
        // Matching trims the given answer and ignores case, checking A, then B, then C, so if two
        // options hold the same word the earlier one is highlighted.
        if (right.trim().equalsIgnoreCase(valueA)) {
            correctView = mSpeechSelectViewA;
        } else if (right.trim().equalsIgnoreCase(valueB)) {
            correctView = mSpeechSelectViewB;
        } else if (right.trim().equalsIgnoreCase(valueC)) {
            correctView = mSpeechSelectViewC;
        } else {
            // With no match, a new option view is created and highlighted instead; it is not added
            // to this layout here.
            correctView = new SpeechSelectView(mContext);
        }

        correctView.setRightBackGround();
        //view动画播放
        if (correctView != null) {
            // The animated value runs from 0 to 4 over 200 ms after a 100 ms delay.
            ValueAnimator mValueAnimator = ValueAnimator.ofFloat(0.0f, 4.0f);
            mValueAnimator.setStartDelay(100);
            mValueAnimator.setDuration(200);
            mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float value = (float) valueAnimator.getAnimatedValue();
                    // The scale is 1 - |sin(pi*v)| * 0.05, so it dips to 0.95 at v = 0.5, 1.5, 2.5
                    // and 3.5 and returns to 1.0 at each whole v, giving four quick pulses that
                    // end at normal size.
                    double percent = 1.0f - Math.abs(Math.sin(Math.PI * value)) * 0.05;
                    float targetValue = (float) percent;
                    correctView.setScaleX(targetValue);
                    correctView.setScaleY(targetValue);
                    correctView.requestLayout();
                }
            });
            mValueAnimator.start();
        }
    }

    private OnClickSelectAnswerListener mOnClickSelectAnswerListener;

    public void setOnClickSelectAnswerListener(OnClickSelectAnswerListener onClickSelectAnswerListener) {
        mOnClickSelectAnswerListener = onClickSelectAnswerListener;
    }

    public void setNextText(boolean isNextPage) {
    }

    public interface OnClickSelectAnswerListener {

        /**
         * type carries the option index 0 to 2, and isSelected is the lock flag set by
         * setAnswerIsSelected.
         */
        void clickSelectAnswer(View view, int type, String value, boolean isSelected);

        void click2Next();

    }
}
