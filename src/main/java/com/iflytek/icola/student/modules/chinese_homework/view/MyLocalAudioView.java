/*
 * Play/stop button for the student's own recording. It drives playback through MediaService and
 * keeps the button icon and the mIsPlaying flag in step with EventBus media events. setMyAudio
 * supplies the path, and each click switches between startAudio and stopAudio according to
 * mIsPlaying. While attached, the view listens for events. When its own tagged playback completes,
 * it stops. When audio under another tag starts loading, it resets to idle.
 */
package com.iflytek.icola.student.modules.chinese_homework.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.iflytek.icola.student.R;
import com.iflytek.service.MediaService;
import com.iflytek.service.event.MediaServiceEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 文章朗读←我的听→播放录音音频
 */
public class MyLocalAudioView extends RelativeLayout {
    private static final String TAG = "MyLocalAudioView";
    private Context mContext;

    private View mIvPlay;
    private String mAudioPath;

    private boolean mIsPlaying = false;

    public MyLocalAudioView(Context context) {
        this(context, null);
    }

    public MyLocalAudioView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyLocalAudioView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;

        LayoutInflater.from(context).inflate(R.layout.student_stu_layout_article_paly_my_view, this);
        if (isInEditMode()) {
            return;
        }
        initView();
    }

    @Override
    protected void onAttachedToWindow() {
        // Registration follows attach and detach, so events reach this view only while it is in a
        // window.
        EventBus.getDefault().register(this);
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    private void initView() {
        mIvPlay = findViewById(R.id.iv_play);
        mIvPlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //没有我的录音音频
                if (TextUtils.isEmpty(mAudioPath)) {
                    // With no recording path, a click only clears the flag and plays nothing.
                    mIsPlaying = false;
                    return;
                }

                if (!mIsPlaying) {
                    startAudio();
                } else {
                    stopAudio();
                }
            }
        });
    }

    public void startAudio() {
        if (TextUtils.isEmpty(mAudioPath)) {
            return;
        }

        mIsPlaying = true;
        mIvPlay.setBackgroundResource(R.drawable.student_icon_my_audio_stop);
        // The tag is the constant TAG for every instance, so events cannot tell two of these views
        // apart.
        MediaService.startReading(mContext, mAudioPath, getAudioTag());
    }

    public void stopAudio() {
        // Stopping runs 100 ms later on the button's handler, and mIsPlaying stays true until
        // then. A second click inside that window therefore calls stopAudio again instead of
        // restarting playback.
        mIvPlay.postDelayed(new Runnable() {
            @Override
            public void run() {
                MediaService.stopReading(mContext);
                mIsPlaying = false;

                if (TextUtils.isEmpty(mAudioPath)) {
                    mIvPlay.setBackgroundResource(R.drawable.student_icon_my_audio_default);
                } else {
                    mIvPlay.setBackgroundResource(R.drawable.student_icon_my_audio_start);
                }
            }
        }, 100);
    }

    /**
     * Setting a path only updates the icon. It does not stop current playback or change
     * mIsPlaying.
     */
    public void setMyAudio(String audioPath) {
        this.mAudioPath = audioPath;

        //没有我的录音音频
        if (TextUtils.isEmpty(mAudioPath)) {
            mIvPlay.setBackgroundResource(R.drawable.student_icon_my_audio_default);
        } else {
            mIvPlay.setBackgroundResource(R.drawable.student_icon_my_audio_start);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMediaServiceEvent(MediaServiceEvent event) {
        String tag = event.getTag();
        int eventType = event.getType();
        // Only events carrying this view's tag count as its own. Completion of its own playback
        // takes the normal delayed stop path.
        if (TextUtils.equals(tag, getAudioTag())) {
            if (eventType == MediaServiceEvent.EVENT_COMPLETE) {
                stopAudio();
            }
        } else if (eventType == MediaServiceEvent.EVENT_LOAD_DATA) {
            // 其他音频的事件，重置本控件状态
            //没有我的录音音频
            if (TextUtils.isEmpty(mAudioPath)) {
                mIvPlay.setBackgroundResource(R.drawable.student_icon_my_audio_default);
            } else {
                mIvPlay.setBackgroundResource(R.drawable.student_icon_my_audio_start);
            }
            mIsPlaying = false;
        }
    }

    private String getAudioTag() {
        return TAG;
    }
}
