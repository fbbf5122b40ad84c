/*
 * Renders a play/stop button that plays an article's audio segments one after another through
 * MediaService. The data comes from either a list of plain URLs or a list of segment beans, and
 * each segment bean may carry several URLs. Every request uses the tag
 * "ArticleAudioView_<position>". While the view is attached it receives MediaService events over
 * EventBus, ignores events carrying other tags, and on each completion moves index forward and
 * starts the next segment after a delay.
 */
package com.iflytek.icola.student.modules.chinese_homework.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.module_user_student.model.ChineseSpeechCardInfoResponse;
import com.iflytek.icola.student.R;
import com.iflytek.service.MediaService;
import com.iflytek.service.event.MediaServiceEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 文章音频播放模块
 */
public class ArticleAudioView extends RelativeLayout {

    private static final String TAG = "ArticleAudioView";

    /**
     * Matches the button icon: true shows the stop icon, false shows the start icon.
     */
    private boolean mIsPlaying = false;

    private Context mContext;

    /**
     * Used for the emptiness check in both data modes; in segment mode setAudios fills it from
     * each segment's audio URL.
     */
    private List<String> mAudiosStr;
    /**
     * When null the view is in plain-URL mode; when non-null the segment URLs are taken from here
     * instead of mAudiosStr.
     */
    private List<ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ChineseSegmentModelListBean> mAudios;
    private View mIvPlay;
    /**
     * Index of the segment now playing; set to 0 on each start and incremented on each completion
     * event.
     */
    private int index = -1;
    /**
     * Goes into the audio tag so that several views in one list react only to their own playback
     * events.
     */
    private int mPosition = -1;

    public ArticleAudioView(Context context) {
        this(context, null);
    }

    public ArticleAudioView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArticleAudioView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.student_stu_layout_article_paly_view, this);
        // Design-time previews skip the listener setup.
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
        // Registers on each attach and unregisters on detach, so events reach the view only while
        // it is on screen.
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
                // A null or empty list turns the click into a no-op.
                if (CollectionUtil.isEmpty(mAudiosStr)) {
                    mIsPlaying = false;
                    return;
                }
                // Starting always restarts from the first segment, whatever index held before.
                if (!mIsPlaying) {
                    CommonUtils.setViewBackground(mIvPlay, R.drawable.student_icon_article_play_stop);
                    mIsPlaying = true;
                    index = 0;
                    if (mAudios == null && mAudiosStr != null) {
                        String str = mAudiosStr.get(index);
                        if (TextUtils.isEmpty(str)){
                            ToastHelper.showCommonToast(mContext, "音频文件不存在");
                            return;
                        }
                        MediaService.startReading(mContext, str, getAudioTag());
                    }else if (mAudios != null){
                        // Only the first URL is checked for emptiness; a single URL goes to
                        // startReading and a longer array goes to PollReading.
                        String[] str = mAudios.get(index).getAuidUrlsOrNewExist();
                        if (str == null || TextUtils.isEmpty(str[0])){
                            ToastHelper.showCommonToast(mContext, "音频文件不存在");
                            return;
                        }
                        if(str.length == 1){
                            MediaService.startReading(mContext, str[0], getAudioTag());
                        } else {
                            MediaService.PollReading(mContext, str, getAudioTag());
                        }
                    }
                } else {
                    CommonUtils.setViewBackground(mIvPlay, R.drawable.student_icon_article_play_start);
                    // Stopping is deferred by 100 ms and mIsPlaying stays true until the runnable
                    // runs.
                    mIvPlay.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            MediaService.stopReading(mContext);
                            mIsPlaying = false;
                        }
                    }, 100);
                }
            }
        });
    }

    /**
     * Leaves mAudios unchanged; the handlers use this list directly only while mAudios is null.
     */
    public void setAudiosData(List<String> audios,int position) {
        mAudiosStr = audios;
        mPosition = position;
    }

    /**
     * 转换音频url.
     */
    private void convertAudioUrl() {
    }

    /**
     * The list must be non-null because size() is called on it; position is stored for the event
     * tag.
     */
    public void setAudios(List<ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ChineseSegmentModelListBean> mAudios,int position) {
        this.mAudios = mAudios;
        mAudiosStr = new ArrayList<>();
        for(int i=0;i<mAudios.size();i++){
            mAudiosStr.add(mAudios.get(i).getAudioUrl());
        }
        mPosition = position;
    }

    /**
     * Sets the icon and flag without starting or stopping MediaService, letting a caller sync the
     * button with playback it controls.
     */
    public void setIvPlayBackGround(boolean isPlay){
        if (isPlay) {
            CommonUtils.setViewBackground(mIvPlay, R.drawable.student_icon_article_play_stop);
            mIsPlaying = true;
        } else {
            CommonUtils.setViewBackground(mIvPlay, R.drawable.student_icon_article_play_start);
            mIsPlaying = false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMediaServiceEvent(MediaServiceEvent event){
        String tag = event.getTag();
        int type = event.getType();
        // Drops events belonging to other views or other players.
        if(!TextUtils.equals(tag,getAudioTag())){
            return;
        }

        //当前音频播放结束，播放下一段
        if (type == MediaServiceEvent.EVENT_COMPLETE) {
            // Stops the finished track before advancing. For example, with 3 segments the third
            // completion makes index 3, which is greater than 2, so the button resets.
            MediaService.stopReading(mContext);
            index++;
            if(mAudios == null){
                if (index > mAudiosStr.size() - 1) {
                    //不设置为播放状态
                    CommonUtils.setViewBackground(mIvPlay, R.drawable.student_icon_article_play_start);
                    mIsPlaying = false;
                } else {
                    mIsPlaying = true;
                    // The next segment starts 200 ms later, and index is read when the runnable
                    // runs.
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Any exception while fetching or starting the next URL is caught and
                            // ignored.
                            try {
                                String str = mAudiosStr.get(index);
                                MediaService.startReading(mContext, str, getAudioTag());
                            } catch (Exception e){
                            }
                        }
                    }, 200);
                }
            } else {
                if (index > mAudios.size() - 1) {
                    //不设置为播放状态
                    CommonUtils.setViewBackground(mIvPlay, R.drawable.student_icon_article_play_start);
                    mIsPlaying = false;
                } else {
                    mIsPlaying = true;
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Same URL rules as the click handler: an empty first URL shows a
                                // toast and ends the chain.
                                String[] str = mAudios.get(index).getAuidUrlsOrNewExist();
                                if (str == null || TextUtils.isEmpty(str[0])){
                                    ToastHelper.showCommonToast(mContext, "音频文件不存在");
                                    return;
                                }
                                if(str.length == 1){
                                    MediaService.startReading(mContext, str[0], getAudioTag());
                                } else {
                                    MediaService.PollReading(mContext, str, getAudioTag());
                                }

                            } catch (Exception e){
                            }
                        }
                    }, 200);
                }
            }
        }
    }

    /**
     * Depends on mPosition, so set the data before playback starts or events will not match.
     */
    private String getAudioTag() {
        return "ArticleAudioView" + "_" + mPosition;
    }

}
