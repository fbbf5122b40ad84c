/*
 * Wraps a ListView of speech card items and plays an item's audio when its trumpet icon is tapped,
 * animating that icon while it plays. mPrePosition, mPreImageView and animation together track the
 * one item currently playing: tapping it again stops it, and tapping another stops the old one
 * first. Playback runs through MediaService, whose completion event arrives over EventBus while
 * the view is attached and resets the icon. Taps on an item's body are passed on to
 * OnClickCardContentItemListener without any data.
 */
package com.iflytek.icola.student.modules.chinese_homework.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.icola.module_user_student.model.ChineseSpeechCardInfoResponse;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.chinese_homework.adapter.ChinesePreViewCardItemContentAdapter;
import com.iflytek.service.MediaService;
import com.iflytek.service.event.MediaServiceEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ChinesePreViewCardContentView extends LinearLayout {
    private Context mContext;
    private ListView mSpeechContentListView;
    /**
     * Frame animation of the playing item's icon; set to null by stopAnimation and on detach.
     */
    private AnimationDrawable animation;
    private ImageView mPreImageView;
    /**
     * -1 means no item is selected for playback.
     */
    private int mPrePosition = -1;
    private List<ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean> mSpeechContents;
    private boolean mIsArticle;
    private List<ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ChineseSegmentModelListBean>
            mSourceBeans;
    private OnClickCardContentItemListener mOnClickCardContentItemListener;
    private String mType;

    public ChinesePreViewCardContentView(Context context) {
        this(context, null);
    }

    public ChinesePreViewCardContentView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChinesePreViewCardContentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.student_stu_layout_chinese_speech_content, this);
        // In the layout editor the list lookup is skipped, so mSpeechContentListView stays null
        // there.
        if (isInEditMode()) {
            return;
        }
        intView();
    }

    private void intView() {
        mSpeechContentListView = findViewById(R.id.list_content);
    }

    public void setContentListValue(String type, List<ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean>
            speechContents, boolean isArticle, List<ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean
            .SourceBean.ChineseSegmentModelListBean> sourceBeans) {
        mType = type;
        mSpeechContents = speechContents;
        mIsArticle = isArticle;
        mSourceBeans = sourceBeans;

        // A new adapter is built on every call, replacing the old list contents and both click
        // listeners.
        final ChinesePreViewCardItemContentAdapter adapter = new ChinesePreViewCardItemContentAdapter(mContext,
                mType, mSpeechContents, mIsArticle, mSourceBeans);
        mSpeechContentListView.setAdapter(adapter);
        adapter.setOnClickCardContentItemTrumptListener(new ChinesePreViewCardItemContentAdapter
                .OnClickCardContentItemTrumptListener() {
            @Override
            public void onClickCardContentItemTrumpt(int position, ChineseSpeechCardInfoResponse.DataBean
                    .QuesBeanX.QuesBean speechContent, ImageView imageView) {
                // Any current reading is stopped on every tap, before deciding what the tap means.
                MediaService.stopReading(mContext);
                // Same item again: if its animation is running it is stopped, the icon reset and
                // the selection cleared; if not, the tap only stops reading.
                if (position == mPrePosition) {
                    if (animation != null && animation.isRunning()) {
                        animation.stop();
                        mPreImageView.setBackgroundResource(R.drawable.student_icon_card_trumpt04);
                        mPrePosition = -1;
                    }
                } else {
                    if (animation != null && animation.isRunning()) {
                        animation.stop();
                        mPreImageView.setBackgroundResource(R.drawable.student_icon_card_trumpt04);
                    }
                    // The new position and icon are recorded even when there is no audio, so a
                    // later tap on the same item goes to the first branch.
                    mPrePosition = position;
                    mPreImageView = imageView;
                    String audioUrl = null;
                    if (speechContent != null && speechContent.getSource() != null) {
                        audioUrl = speechContent.getSource().getAudioUrl();
                    }
                    // A null or empty audio URL leaves the icon unanimated and starts no playback;
                    // readings are started with the "word" type.
                    if (!TextUtils.isEmpty(audioUrl)) {
                        startSenSpeakAnim(imageView);
                        MediaService.startReading(mContext, audioUrl, "word");
                    }
                }
            }
        });

        adapter.setOnClickCardContentItemListener(new ChinesePreViewCardItemContentAdapter
                .OnClickCardContentItemListener() {
            @Override
            public void onClickCardContentItem(int parentPosition, ChineseSpeechCardInfoResponse.DataBean.QuesBeanX
                    .QuesBean speechContent, ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean.SourceBean
                    .ChineseSegmentModelListBean mChineseSegmentModelListBean) {
                if (mOnClickCardContentItemListener != null) {
                    mOnClickCardContentItemListener.onClickCardContentItem();
                }
            }
        });
    }

    private void startSenSpeakAnim(ImageView imageView) {
        // The drawable set here is cast to AnimationDrawable, so that resource must be an
        // animation-list; the animation starts only if it is not already running.
        imageView.setBackgroundResource(R.drawable.student_stu_speech_audio_play_new);
        animation = (AnimationDrawable) imageView.getBackground();
        if (animation != null && !animation.isRunning()) {
            animation.start();
        }
    }

    /**
     * Acts only while an animation runs: it resets the icon to the still trumpet image, clears the
     * selection and drops the animation. It does not stop MediaService itself.
     */
    public void stopAnimation() {
        if (animation != null && animation.isRunning()) {
            mPreImageView.setBackgroundResource(R.drawable.student_icon_card_trumpt04);
            mPrePosition = -1;
            animation.stop();
            animation = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is paired with unregister in onDetachedFromWindow, so events arrive only
        // while attached.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops audio and animation and clears the selection, but leaves the last icon's
        // background as it is.
        MediaService.stopReading(mContext);
        if (animation != null) {
            animation.stop();
            animation = null;
        }
        mPrePosition = -1;
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Only INVISIBLE stops the animation; GONE and VISIBLE do nothing here, and reading is not
        // stopped.
        if (visibility == View.INVISIBLE) {
            stopAnimation();
        }
    }

    @Subscribe
    public void onMediaServiceEvent(MediaServiceEvent event) {
        // Only EVENT_COMPLETE acts: it stops reading and resets the playing icon so the next tap
        // starts fresh; load and start events are ignored.
        switch (event.getType()) {
            case MediaServiceEvent.EVENT_LOAD_DATA:
                break;
            case MediaServiceEvent.EVENT_START:
                break;
            case MediaServiceEvent.EVENT_COMPLETE:
                MediaService.stopReading(mContext);
                stopAnimation();
                break;
            default:
                break;
        }
    }

    public void setOnClickCardContentItemListener(OnClickCardContentItemListener onClickCardContentItemListener) {
        mOnClickCardContentItemListener = onClickCardContentItemListener;
    }

    public interface OnClickCardContentItemListener {
        void onClickCardContentItem();
    }
}
