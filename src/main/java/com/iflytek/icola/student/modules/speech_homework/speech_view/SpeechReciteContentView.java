/*
 * A list view of speech items that plays one item's audio at a time through MediaService and
 * animates the tapped speaker icon while it plays. setContentListValue builds the adapter and
 * wires its two click callbacks. The speaker callback records the playing row in mPrePosition,
 * mPreImageView and animation. stopAnimation, onDetachedFromWindow, onVisibilityChanged and the
 * EventBus completion handler reset that state. Whole-item clicks are passed on to an optional
 * outside listener without their item data.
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

public class SpeechReciteContentView extends LinearLayout {

    private Context mContext;
    private ListView mSpeechContentListView;
    private String mType;
    private List<EnglishSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean> mSpeechContents;
    private List<EnglishSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ContentBean> mSourceBeans;
    private ImageView mPreImageView;
    /**
     * -1 means no row is playing; otherwise it holds the position of the row last tapped for
     * playback.
     */
    private int mPrePosition = -1;
    /**
     * Frame animation running on mPreImageView; it is set to null by stopAnimation and on detach.
     */
    private AnimationDrawable animation;

    private String mArticleType;


    public SpeechReciteContentView(Context context) {
        this(context,null);
    }

    public SpeechReciteContentView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpeechReciteContentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        LayoutInflater.from(context).inflate(R.layout.student_stu_layout_speech_content, this);
        // In the layout editor preview the list lookup is skipped, so mSpeechContentListView stays
        // null there.
        if (isInEditMode()) {
            return;
        }
        intView();
    }

    private void intView() {
        mSpeechContentListView = findViewById(R.id.list_content);
    }


    /**
     * Each call creates a new adapter and sets new callbacks, so playback state from an earlier
     * list is not cleared here.
     */
    public void setContentListValue(String type, List<EnglishSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean> speechContents, List<EnglishSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ContentBean> sourceSentence,String articleType) {
        this.mType = type;
        this.mSpeechContents = speechContents;
        this.mSourceBeans=sourceSentence;
        this.mArticleType=articleType;

        final SpeechItemCardContentAdapter speechItemCardContentAdapter = new SpeechItemCardContentAdapter(mContext, mType, mSpeechContents,mSourceBeans,mArticleType);
        mSpeechContentListView.setAdapter(speechItemCardContentAdapter);

        //点击话筒
        speechItemCardContentAdapter.setOnClickCardContentItemTrumptListener(new SpeechItemCardContentAdapter.OnClickCardContentItemTrumptListener() {
            @Override
            public void onClickCardContentItemTrumpt(int position, EnglishSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean quesBean, ImageView itemTrumpt) {
                // Any audio is stopped first, so a tap either toggles the current row off or
                // switches to another row.
                MediaService.stopReading(mContext);
                // Tapping the same row twice toggles it. For example, tapping row 2 plays it, and
                // tapping row 2 again stops it and resets the position to -1, so a third tap plays
                // it again.
                if (position == mPrePosition) {//停止播放当前的
                    if (animation!=null && animation.isRunning()) {
                        animation.stop();
                        mPreImageView.setBackgroundResource(R.drawable.student_trumpt);
                        mPrePosition=-1;
                    }
                } else {//播放点击的
                    if (animation!=null && animation.isRunning()) {
                        animation.stop();
                        mPreImageView.setBackgroundResource(R.drawable.student_trumpt);
                    }
                    // Position and icon are recorded even when no audio starts, so a later tap on
                    // that row takes the stop branch, which then finds no running animation.
                    mPrePosition = position;
                    mPreImageView = itemTrumpt;
                    // Only the first audio entry is played. A null quesBean gives a null URL, and
                    // then nothing starts.
                    String audioUrl = quesBean != null && !quesBean.getSource().getAudios().isEmpty() ? quesBean.getSource().getAudios().get(0) : null;
                    if (quesBean != null && !TextUtils.isEmpty(audioUrl)) {
                        startSenSpeakAnim(itemTrumpt);
                        MediaService.startReading(mContext, audioUrl);
                    }

                }

            }
        });

        //点击整个listView
        speechItemCardContentAdapter.setOnClickCardContentItemListener(new SpeechItemCardContentAdapter.OnClickCardContentItemListener() {
            @Override
            public void onClickCardContentItem(int position, EnglishSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean quesBean, EnglishSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ContentBean contentBean) {
                // The position and beans from the adapter are dropped; the outside listener only
                // learns that a click happened.
                if (mOnClickCardContentItemListener!=null){
                    mOnClickCardContentItemListener.onClickCardContentItem();
                }

            }
        });
    }

    //语音播放动画
    private void startSenSpeakAnim(ImageView imageView) {
        // The icon background is swapped to the animated drawable and read back; the cast relies
        // on that resource being a frame animation.
        imageView.setBackgroundResource(R.drawable.student_stu_speech_audio_play);
        animation = (AnimationDrawable) imageView.getBackground();
        if (animation!=null && !animation.isRunning()) {
            animation.start();
        }
    }

    //停止播放动画
    public void stopAnimation() {
        // This does nothing when no animation is running, so an idle call leaves mPrePosition
        // unchanged.
        if (animation!=null && animation.isRunning()) {
            mPreImageView.setBackgroundResource(R.drawable.student_trumpt);
            mPrePosition = -1;
            animation.stop();
            animation=null;

        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is paired with unregister on detach, so completion events arrive only while
        // the view is attached.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Audio is stopped and the position is reset on detach even if no animation ran, so a
        // reattached view starts idle.
        MediaService.stopReading(mContext);
        if (animation!=null){
            animation.stop();
            animation=null;
            if (mPreImageView!=null) {
                mPreImageView.setBackgroundResource(R.drawable.student_trumpt);
            }
        }
        mPrePosition = -1;
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Only INVISIBLE stops playback here; GONE and VISIBLE leave it running.
        if (visibility == View.INVISIBLE){
            stopAnimation();
            MediaService.stopReading(mContext);
        }
    }

    @Subscribe
    public void onMediaServiceEvent(MediaServiceEvent event) {
        switch (event.getType()) {
            case MediaServiceEvent.EVENT_LOAD_DATA:
                break;
            case MediaServiceEvent.EVENT_START:
                break;
            // When playback finishes, the icon goes back to the static speaker and the position is
            // reset, so the next tap on the same row plays it again.
            case MediaServiceEvent.EVENT_COMPLETE:
                MediaService.stopReading(mContext);
                stopAnimation();
                break;
        }
    }

    /**
     * Callback with no arguments, fired when any list item is clicked.
     */
    public interface OnClickCardContentItemListener{
        void onClickCardContentItem();
    }

    private OnClickCardContentItemListener mOnClickCardContentItemListener;

    public void setOnClickCardContentItemListener(OnClickCardContentItemListener onClickCardContentItemListener) {
        this.mOnClickCardContentItemListener = onClickCardContentItemListener;
    }

}
