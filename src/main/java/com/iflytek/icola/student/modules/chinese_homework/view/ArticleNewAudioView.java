/*
 * Plays a list of URLs one after another through MediaService and shows an animated speaker while
 * playing. Clicks toggle between startAudio and stopAudio, and completion events carrying this
 * view's tag "ArticleNewAudioView_<position>" advance to the next URL after 200 ms. A load-data
 * event carrying any other tag stops this view's animation. The view listens on EventBus only
 * while attached.
 */
package com.iflytek.icola.student.modules.chinese_homework.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.student.R;
import com.iflytek.service.MediaService;
import com.iflytek.service.event.MediaServiceEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 文章音频播放模块
 */
public class ArticleNewAudioView extends RelativeLayout {

    private static final String TAG = "ArticleNewAudioView";

    private boolean mIsPlaying = false;

    private Context mContext;

    private List<String> mAudios;
    private View mIvPlay;
    private int index = -1;
    private int mPosition = -1;
    /**
     * Set by startAudioPlayAnimation; stopAudioPlayAnimation acts on it only while it is non-null
     * and running.
     */
    private AnimationDrawable animation;

    public ArticleNewAudioView(Context context) {
        this(context, null);
    }

    public ArticleNewAudioView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArticleNewAudioView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.student_stu_layout_article_paly_new_view, this);
        if (isInEditMode()) {
            return;
        }
        initView();
    }

    /**
     * 注册EventBus
     */
    @Override
    protected void onAttachedToWindow() {
        EventBus.getDefault().register(this);
        super.onAttachedToWindow();
    }

    /**
     * 反注册EventBus
     */
    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    private void initView() {
        mIvPlay = findViewById(R.id.iv_play);
        mIvPlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null or empty list makes the click a no-op.
                if (CollectionUtil.isEmpty(mAudios)) {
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

    /**
     * Public, so callers must ensure mAudios is non-null and non-empty because get(0) is called.
     * An empty first URL shows a toast and leaves the animation off.
     */
    public void startAudio(){
        index = 0;
        String str = mAudios.get(index);
        if (TextUtils.isEmpty(str)){
            ToastHelper.showCommonToast(mContext, "音频文件不存在");
            return;
        }
        startAudioPlayAnimation();
        MediaService.startReading(mContext, str, getAudioTag());
    }

    /**
     * mIsPlaying is cleared only when the delayed runnable runs stopAudioPlayAnimation, 100 ms
     * after the call.
     */
    public void stopAudio(){
        mIvPlay.postDelayed(new Runnable() {
            @Override
            public void run() {
                stopAudioPlayAnimation();
                MediaService.stopReading(mContext);
            }
        }, 100);
    }

    public void setAudios(List<String> audios,int position) {
        mAudios = audios;
        mPosition = position;
    }

    public void startAudioPlayAnimation(){
        // The background resource must be an animation drawable, because it is cast to
        // AnimationDrawable right after.
        mIvPlay.setBackgroundResource(R.drawable.student_speech_play_example_audio);
        animation = (AnimationDrawable) mIvPlay.getBackground();
        if (!animation.isRunning()){
            animation.start();
        }
        mIsPlaying = true;
    }

    public void stopAudioPlayAnimation(){
        // Restores the speaker icon only while the animation runs, but the flag is always cleared.
        if (animation != null && animation.isRunning()){
            mIvPlay.setBackgroundResource(R.drawable.student_icon_trumpt);
            animation.stop();
        }
        mIsPlaying = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMediaServiceEvent(MediaServiceEvent event){
        String tag = event.getTag();
        int type = event.getType();
        if(TextUtils.equals(tag,getAudioTag())){
            //当前音频播放结束，播放下一段
            if (type == MediaServiceEvent.EVENT_COMPLETE) {
                MediaService.stopReading(mContext);
                index++;
                // For example, with 2 URLs the second completion makes index 2, which is greater
                // than 1, so the animation stops.
                if (index > mAudios.size() - 1) {
                    //不设置为播放状态
                    stopAudioPlayAnimation();
                } else {
                    mIsPlaying = true;
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // If stopAudio ran during the 200 ms wait, the next segment is
                                // skipped.
                                if (!mIsPlaying) {
                                    return;
                                }
                                String str = mAudios.get(index);
                                if (TextUtils.isEmpty(str)){
                                    ToastHelper.showCommonToast(mContext, "音频文件不存在");
                                    stopAudioPlayAnimation();
                                    return;
                                }
                                MediaService.startReading(mContext, str, getAudioTag());
                            } catch (Exception e){
                            }
                        }
                    }, 200);
                }
            }
        } else if (type == MediaServiceEvent.EVENT_LOAD_DATA) {
            stopAudioPlayAnimation();
            mIsPlaying = false;
        }
    }

    /**
     * Built from mPosition, so two views with equal positions would react to each other's events.
     */
    private String getAudioTag() {
        return "ArticleNewAudioView" + "_" + mPosition;
    }

}
