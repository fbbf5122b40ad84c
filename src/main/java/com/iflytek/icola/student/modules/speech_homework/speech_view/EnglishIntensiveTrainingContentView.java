/*
 * A list of intensive-training card items, each with a speaker icon that plays the item's audio
 * through MediaService. setContentListValue builds a new adapter from the type and the two lists
 * and hooks two callbacks: speaker taps toggle playback and the animated icon, and content taps go
 * to an outer listener. The fields animation, mPreImageView and mPrePosition track the one item
 * currently playing. Playback is stopped by completion events from EventBus while the view is
 * attached, when the view turns invisible, and on detach.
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

import com.iflytek.icola.module_user_student.model.EnglishIntensiveTrainingWorkResponse;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.speech_homework.adapter.EnglishIntensiveTrainingCardContentAdapter;
import com.iflytek.service.MediaService;
import com.iflytek.service.event.MediaServiceEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class EnglishIntensiveTrainingContentView extends LinearLayout {
    private ListView mSpeechContentListView;
    private Context mContext;
    private List<EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean> mSpeechContents;
    private List<EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ContentBean> mContents;
    /**
     * Animation of the icon now playing. stopAnimation and detach set it to null.
     */
    private AnimationDrawable animation;
    /**
     * Icon of the item started last; used to put back the static speaker image.
     */
    private ImageView mPreImageView;

    private String mType;
    private OnClickCardContentItemListener mOnClickCardContentItemListener;

    public interface OnClickCardContentItemListener {
        void onClickCardContentItem();
    }

    /**
     * Position of the item now playing, with -1 meaning none. For example, tapping item 2 sets it
     * to 2, and tapping item 2 again stops playback and sets it back to -1.
     */
    private int mPrePosition = -1;

    public EnglishIntensiveTrainingContentView(Context context) {
        this(context, null);
    }

    public EnglishIntensiveTrainingContentView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EnglishIntensiveTrainingContentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.student_stu_layout_speech_content, this);
        if (isInEditMode()) {
            return;
        }
        intView();
    }


    private void intView() {
        mSpeechContentListView = (ListView) findViewById(R.id.list_content);
    }

    public void setContentListValue(String type,
                                    List<EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean> speechContents,
                                    List<EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ContentBean> contents) {
        mType = type;
        mSpeechContents = speechContents;
        mContents = contents;
        // A new adapter is built on each call, so both callbacks are attached again each time.
        EnglishIntensiveTrainingCardContentAdapter adapter = new EnglishIntensiveTrainingCardContentAdapter(mContext, mType, mSpeechContents, mContents);
        mSpeechContentListView.setAdapter(adapter);

        adapter.setOnClickCardContentItemTrumptListener(new EnglishIntensiveTrainingCardContentAdapter.OnClickCardContentItemTrumptListener() {
            @Override
            public void onClickCardContentItemTrumpt(int position, EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean bean, ImageView view) {
                // Any audio is stopped first, so a tap on the playing item works as stop, and a
                // tap on another item switches to it.
                MediaService.stopReading(mContext);
                if (position == mPrePosition) {//再次点击同一item
                    if (animation != null) {//之前在播放
                        if (animation.isRunning()) {
                            animation.stop();
                            mPreImageView.setBackgroundResource(R.drawable.student_icon_card_trumpt04);
                            // Clearing the position lets a third tap on the same item take the
                            // other branch and start it again.
                            mPrePosition = -1;

                        }
                    }
                } else {//点击不同item
                    // Switching items: the earlier icon, if it is still animating, goes back to
                    // the static image before the new item starts.
                    if (animation != null) {
                        if (animation.isRunning()) {
                            animation.stop();
                            mPreImageView.setBackgroundResource(R.drawable.student_icon_card_trumpt04);
                        }
                    }
                    // The new item is recorded before playback starts, so later taps and
                    // stopAnimation can reset its icon.
                    mPrePosition = position;
                    mPreImageView = view;
                    String audioUrl = bean.getSource().getAudioUrl();
                    if (bean != null && !TextUtils.isEmpty(audioUrl)) {
                        // The animation and the audio start together, and only when the item has a
                        // non-empty audio URL.
                        startSenSpeakAnim(view);

                        MediaService.startReading(mContext, audioUrl);

                    }

                }
            }
        });

        adapter.setOnClickCardContentItemListener(new EnglishIntensiveTrainingCardContentAdapter.OnClickCardContentItemListener() {
            @Override
            public void onClickCardContentItem(int position, EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean bean, EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ContentBean contentBean) {
                if (mOnClickCardContentItemListener != null) {
                    mOnClickCardContentItemListener.onClickCardContentItem();
                }

            }
        });


    }

    private void startSenSpeakAnim(ImageView imageView) {
        // The animated background is kept in animation, so later taps and stopAnimation can stop
        // it.
        imageView.setBackgroundResource(R.drawable.student_stu_speech_audio_play_new);
        this.animation = (AnimationDrawable) imageView.getBackground();
        if (animation != null && !animation.isRunning()) {
            animation.start();
        }
    }

    // 停止动画
    public void stopAnimation() {
        // Acts only while the animation runs: it restores the static icon, clears the position and
        // drops the animation, so further calls do nothing.
        if (animation != null) {
            if (animation.isRunning()) {
                mPreImageView.setBackgroundResource(R.drawable.student_icon_card_trumpt04);
                mPrePosition = -1;
                animation.stop();
                animation = null;

            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering here and unregistering on detach means media events arrive only while the
        // view is in a window.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // On detach the animation is stopped without restoring the icon, and the audio is halted.
        if (animation != null) {

            animation.stop();
            animation = null;

        }

        mPrePosition = -1;
        MediaService.stopReading(mContext);
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Only INVISIBLE stops playback; a change to GONE leaves it running.
        if (visibility == View.INVISIBLE) {
            stopAnimation();
            MediaService.stopReading(mContext);
        }
    }

    @Subscribe
    public void onMediaServiceEvent(MediaServiceEvent mediaServiceEvent) {
        // Load and start events need no action. Completion stops the reader and puts the speaker
        // icon back to static.
        switch (mediaServiceEvent.getType()) {
            case MediaServiceEvent.EVENT_LOAD_DATA:
            case MediaServiceEvent.EVENT_START:
                break;
            case MediaServiceEvent.EVENT_COMPLETE:
                MediaService.stopReading(mContext);
                stopAnimation();
                break;
        }
    }

    public void setOnClickCardContentItemListener(OnClickCardContentItemListener l) {
        this.mOnClickCardContentItemListener = l;
    }

}
