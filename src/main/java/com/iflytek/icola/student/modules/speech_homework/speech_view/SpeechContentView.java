/*
 * Shows a list of speech question cards and plays one card's example audio at a time.
 * setContentListValue builds the adapter and wires its speaker-tap callback: any current playback
 * is stopped through MediaService, tapping the playing card again turns it off, and tapping
 * another card starts that card's audio with a speaker animation. Playback and animation are also
 * stopped on completion events received through EventBus, when the view turns invisible, and when
 * it leaves the window; the EventBus registration lasts from attach to detach. Plain card taps are
 * forwarded to OnClickCardContentItemListener with no arguments.
 */
package com.iflytek.icola.student.modules.speech_homework.speech_view;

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

import com.iflytek.icola.module_user_student.model.EnglishSpeechCardInfoResponse;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.speech_homework.adapter.SpeechItemCardContentAdapter;
import com.iflytek.service.MediaService;
import com.iflytek.service.event.MediaServiceEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SpeechContentView extends LinearLayout {

    private ListView mSpeechContentListView;
    private OnClickCardContentItemListener mOnClickCardContentItemListener;
    private AnimationDrawable animation;
    /**
     * Position of the card whose audio was last started, or -1 when none; together with
     * mPreImageView it tells which speaker icon to reset.
     */
    private int mPrePosition = -1;
    private ImageView mPreImageView;
    private List<EnglishSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean> mSpeechContents;
    private Context mContext;
    private String mType;
    private List<EnglishSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ContentBean> mSourceBeans;
    private String mArticleType;

    public SpeechContentView(Context context) {
        this(context, null);
    }

    public SpeechContentView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpeechContentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.student_stu_layout_speech_content, this);
        if (isInEditMode()) {
            return;
        }
        // Skipped in the layout editor, where the list view is not looked up.
        intView();
    }

    private void intView() {
        mSpeechContentListView = (ListView) findViewById(R.id.list_content);
    }

    public void setContentListValue(String type, List<EnglishSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean> speechContents, List<EnglishSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ContentBean> sourceBeans, String articleType) {
        mType = type;
        mSpeechContents = speechContents;
        mSourceBeans = sourceBeans;
        mArticleType = articleType;
        // A new adapter is made on every call, replacing the earlier list; its callbacks close
        // over this view's playback state.
        SpeechItemCardContentAdapter speechItemCardContentAdapter = new SpeechItemCardContentAdapter(mContext, mType, mSpeechContents, sourceBeans, mArticleType);
        mSpeechContentListView.setAdapter(speechItemCardContentAdapter);
        speechItemCardContentAdapter.setOnClickCardContentItemTrumptListener(new SpeechItemCardContentAdapter.OnClickCardContentItemTrumptListener() {
            @Override
            public void onClickCardContentItemTrumpt(int position, EnglishSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean data, ImageView imageView) {
                // Playback is stopped before the branch so two audios never overlap, whichever
                // card was tapped.
                MediaService.stopReading(mContext);
                // Tapping the playing card again stops it and clears the position. After the audio
                // finishes, stopAnimation has already reset the position to -1, so a new tap on
                // that card takes the else branch and plays again.
                if (position == mPrePosition) {
                    if (animation != null && animation.isRunning()) {
                        animation.stop();
                        mPreImageView.setBackgroundResource(R.drawable.student_trumpt);
                        mPrePosition = -1;
                    }
                } else {
                    if (animation != null && animation.isRunning()) {
                        animation.stop();
                        mPreImageView.setBackgroundResource(R.drawable.student_trumpt);
                    }
                    mPrePosition = position;
                    mPreImageView = imageView;
                    // Only the first audio of the card is used; a null card or an empty audio list
                    // gives null, and then neither the animation nor playback starts, although the
                    // position and icon are still recorded.
                    String url = data != null && !data.getSource().getAudios().isEmpty() ? data.getSource().getAudios().get(0) : null;
                    if (data != null && !TextUtils.isEmpty(url)) {
                        startSenSpeakAnim(imageView);
                        MediaService.startReading(mContext, url);
                    }
                }
            }
        });
        speechItemCardContentAdapter.setOnClickCardContentItemListener(new SpeechItemCardContentAdapter.OnClickCardContentItemListener() {
            @Override
            public void onClickCardContentItem(int position, EnglishSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean data, EnglishSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ContentBean contentBean) {
                if (mOnClickCardContentItemListener != null) {
                    mOnClickCardContentItemListener.onClickCardContentItem();
                }
            }
        });
    }

    private void startSenSpeakAnim(ImageView imageView) {
        // The cast relies on this drawable resource being an AnimationDrawable; it is kept in the
        // field so later stops can reach it.
        imageView.setBackgroundResource(R.drawable.student_stu_speech_audio_play);
        animation = (AnimationDrawable) imageView.getBackground();
        if (animation != null && !animation.isRunning()) {
            animation.start();
        }
    }

    /**
     * Acts only while the animation runs; clearing the field to null makes later checks skip until
     * a new card starts.
     */
    public void stopAnimation() {
        if (animation != null && animation.isRunning()) {
            mPreImageView.setBackgroundResource(R.drawable.student_trumpt);
            mPrePosition = -1;
            animation.stop();
            animation = null;
        }
    }

    /**
     * 加入到WIndow中
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered here and unregistered in onDetachedFromWindow, so completion events arrive
        // only while the view is attached.
        EventBus.getDefault().register(this);
    }

    /**
     * 从Window中移除
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Leaving the window always stops playback and resets the position, whether or not an
        // animation is running.
        MediaService.stopReading(mContext);
        mPrePosition = -1;
        if (animation != null) {
            animation.stop();
            animation = null;
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * 隐藏的时候停止音频服务
     * @param changedView
     * @param visibility
     */
    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Only INVISIBLE triggers the stop; GONE and VISIBLE leave playback running.
        if (visibility == INVISIBLE) {
            stopAnimation();
            MediaService.stopReading(mContext);
        }
    }

    /**
     * 收到类型为3的事件时停止音频服务和动画
     */
    @Subscribe
    public void onMediaServiceEvent(MediaServiceEvent event) {
        // Load and start events are ignored; on completion the player is stopped and the speaker
        // icon goes back to its static image.
        int type = event.getType();
        switch (type) {
            case MediaServiceEvent.EVENT_LOAD_DATA:
                break;
            case MediaServiceEvent.EVENT_START:
                break;
            case MediaServiceEvent.EVENT_COMPLETE:
                MediaService.stopReading(mContext);
                stopAnimation();
                break;
        }
    }

    public void setOnClickCardContentItemListener(OnClickCardContentItemListener onClickCardContentItemListener) {
        this.mOnClickCardContentItemListener = onClickCardContentItemListener;
    }

    public interface OnClickCardContentItemListener {
        /**
         * Called for a plain card tap; the adapter's position and data are not passed on.
         */
        void onClickCardContentItem();
    }

}
