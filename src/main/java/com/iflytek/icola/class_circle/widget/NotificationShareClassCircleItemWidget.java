/*
 * Base row for notification and share posts. init finds four content views: an audio player, an
 * image grid, a video view and a link preview. setData shows each one only when the data model has
 * that kind of content and hides the rest. Audio play and pause taps are passed to mCallback with
 * the item's position. Subclasses override layoutId and call super.init and super.setData, so
 * their layouts must contain the same four view ids.
 */
package com.iflytek.icola.class_circle.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.icola.class_circle.model.NotificationShareClassCircleDataModel;
import com.iflytek.icola.common.R;
import com.iflytek.icola.lib_common.model.ClassCircleAudioItem;
import com.iflytek.icola.lib_common.model.ClassCircleImageItem;
import com.iflytek.icola.lib_common.model.ClassCircleVideoItem;
import com.iflytek.icola.lib_common.widget.ClassCircleImageContentWidget;
import com.iflytek.icola.lib_common.widget.ClassCircleVideoContentWidget;
import com.iflytek.icola.lib_common.widget.UrlParseMessageView;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.speech.media.AudioPlayView;
import com.iflytek.speech.media.IAudioPlayViewListener;

import java.util.List;

public class NotificationShareClassCircleItemWidget extends BaseClassCircleItemWidget<NotificationShareClassCircleDataModel> {
    private AudioPlayView mClassCircleAudioContentWidget;
    private ClassCircleImageContentWidget mClassCircleImageContentWidget;
    private ClassCircleVideoContentWidget mClassCircleVideoContentWidget;
    /**
     * Public, unlike the other content views, so outside code can reach the link preview directly.
     */
    public UrlParseMessageView mClassCircleUrlContentWidget;

    public NotificationShareClassCircleItemWidget(@NonNull Context context) {
        super(context);
    }

    public NotificationShareClassCircleItemWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NotificationShareClassCircleItemWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public NotificationShareClassCircleItemWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * 在子类init之前先调用layoutId返回当前layout的资源id
     */
    @Override
    public int layoutId() {
        return R.layout.phcmn_widget_notification_share_class_circle_item;
    }

    /**
     * 如果子类需要对widget进行额外的初始化等工作，
     * 那么可以在子类的init方法中进行
     */
    @Override
    protected void init(Context context) {
        super.init(context);

        mClassCircleAudioContentWidget = findViewById(R.id.class_circle_audio_content_widget);
        mClassCircleImageContentWidget = findViewById(R.id.class_circle_image_content_widget);
        mClassCircleVideoContentWidget = findViewById(R.id.class_circle_video_content_widget);
        mClassCircleUrlContentWidget = findViewById(R.id.class_circle_url_content_widget);

        // In this view the audio delete button is hidden, and taps on an image are passed to the
        // row's own click handling.
        mClassCircleAudioContentWidget.setDeleteAudioPlayViewVisible(false);
        mClassCircleImageContentWidget.setCallback(() -> performClick());
        // The link preview's delete control is hidden here as well.
        mClassCircleUrlContentWidget.deleteIsNeedShow(false);
    }

    /**
     * 设置要显示的数据
     */
    @Override
    public void setData(NotificationShareClassCircleDataModel dataModel) {
        super.setData(dataModel);

        boolean isReset = dataModel.isReset();

        final int position = dataModel.getPosition();

        // 音频
        final ClassCircleAudioItem classCircleAudioItem = dataModel.getClassCircleAudioItem();
        if (classCircleAudioItem != null) {
            int timeLength = classCircleAudioItem.getTimeLength();
            // When the model is marked for reset, the player's current audio is released before
            // new data is loaded into it.
            if (isReset) {
                mClassCircleAudioContentWidget.releaseAudio();
            }
            // The listener is replaced on each setData and captures this item's position.
            // mCallback is cast to this file's Callback, so a registered callback that does not
            // implement it would fail when audio is tapped.
            mClassCircleAudioContentWidget.setIPlayOrPauseClickListener(new AudioPlayView.IPlayOrPauseClickListener() {
                @Override
                public void onPlayOrPauseClicked(boolean isCurrentPlay, long playTime) {
                    if (mCallback != null) {
                        ((Callback) mCallback).onPlayOrPauseClicked(mClassCircleAudioContentWidget, position, isCurrentPlay, playTime);
                    }
                }
            });
            // The duration is converted from seconds to milliseconds; 15 becomes 15000L, and the
            // long literal keeps large values from overflowing int. The URL is passed through
            // CommonUtils.getFsUrl first.
            mClassCircleAudioContentWidget.initData(timeLength * 1000L, CommonUtils.getFsUrl(classCircleAudioItem.getUrl()));
            mClassCircleAudioContentWidget.setVisibility(View.VISIBLE);
        } else {
            mClassCircleAudioContentWidget.setVisibility(View.GONE);
        }

        // 图片
        final List<ClassCircleImageItem> imageList = dataModel.getImageList();
        // Both a null list and an empty list hide the image grid.
        if (!CollectionUtil.isEmpty(imageList)) {
            mClassCircleImageContentWidget.setData(imageList);
            mClassCircleImageContentWidget.setVisibility(View.VISIBLE);
        } else {
            mClassCircleImageContentWidget.setVisibility(View.GONE);
        }

        //视频
        ClassCircleVideoItem classCircleVideoItem = dataModel.getClassCircleVideoItem();
        if (classCircleVideoItem != null) {
            mClassCircleVideoContentWidget.setData(classCircleVideoItem);
            mClassCircleVideoContentWidget.setVisibility(VISIBLE);
        } else {
            mClassCircleVideoContentWidget.setVisibility(GONE);
        }

        String url = dataModel.getUrl();
        // TextUtils.isEmpty treats null and "" alike, so either one hides the link preview without
        // starting any URL analysis.
        if (TextUtils.isEmpty(url)) {
            mClassCircleUrlContentWidget.setVisibility(View.GONE);
        } else {
            mClassCircleUrlContentWidget.setVisibility(View.VISIBLE);
            mClassCircleUrlContentWidget.startUrlAnalysis(url);
        }
    }

    /**
     * The null check lets this be called before init has found the player.
     */
    public void pausePlayingContentAudio() {
        if (mClassCircleAudioContentWidget != null) {
            mClassCircleAudioContentWidget.pauseAudio();
        }
    }

    /**
     * The null check lets this be called before init has found the player.
     */
    public void releaseAudio() {
        if (mClassCircleAudioContentWidget != null) {
            mClassCircleAudioContentWidget.releaseAudio();
        }
    }

    /**
     * Adds the audio event to the base callback; the audio view is passed so the receiver can
     * control that exact player.
     */
    public interface Callback extends BaseClassCircleItemWidget.Callback {
        void onPlayOrPauseClicked(IAudioPlayViewListener audioContentWidget, int position, boolean isCurrentPlay, long playTime);
    }


}
