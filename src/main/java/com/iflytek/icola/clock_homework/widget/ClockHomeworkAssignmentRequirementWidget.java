/*
 * Renders a homework assignment's requirement card: teacher avatar and name, formatted creation
 * time, topic, optional text, audio, image and video content, deadline, cycle count and an
 * optional background image. init inflates the layout and looks up every child view once, and
 * setData can then be called repeatedly to rebind them. Each media section is made visible only
 * when its input has content and is set to GONE otherwise, so a rebind never keeps stale sections.
 * Text expand/collapse clicks are forwarded to the Callback given to setCallback, and
 * pausePlayingContentAudio lets the host pause the audio player.
 */
package com.iflytek.icola.clock_homework.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.icola.common.R;
import com.iflytek.icola.lib_common.model.ClassCircleAudioItem;
import com.iflytek.icola.lib_common.model.ClassCircleImageItem;
import com.iflytek.icola.lib_common.model.ClassCircleVideoItem;
import com.iflytek.icola.lib_common.util.TimeUtil;
import com.iflytek.icola.lib_common.widget.ClassCircleImageContentWidget;
import com.iflytek.icola.lib_common.widget.ClassCircleTextContentWidget;
import com.iflytek.icola.lib_common.widget.ClassCircleVideoContentWidget;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.img_loader.ImgLoader;
import com.iflytek.speech.media.AudioPlayView;

import java.util.List;

public class ClockHomeworkAssignmentRequirementWidget extends RelativeLayout {

    private ImageView mIvTeacherAvatar;
    private TextView mTvTeacherName;
    private TextView mTvCreateTime;
    private TextView mTvTopic;
    private ClassCircleTextContentWidget mClassCircleTextContentWidget;
    private AudioPlayView mClassCircleAudioContentWidget;
    private ClassCircleImageContentWidget mClassCircleImageContentWidget;
    private ClassCircleVideoContentWidget mClassCircleVideoContentWidget;
    private TextView mTvDeadLine;
    private TextView mTvCycle;
    private ImageView mIvBackground;

    /**
     * Kept from the constructor so setData can build the deadline and cycle strings from
     * resources.
     */
    private Context mContext;

    /**
     * May be null; it is read when a click happens, so it can be set before or after setData.
     */
    private Callback mCallback;

    public ClockHomeworkAssignmentRequirementWidget(Context context) {
        super(context);
        this.init(context);
    }

    public ClockHomeworkAssignmentRequirementWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context);
    }

    public ClockHomeworkAssignmentRequirementWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ClockHomeworkAssignmentRequirementWidget(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.init(context);
    }

    /**
     * Called from every constructor; inflating with this as the root attaches the layout's
     * children directly to this view, and all view fields are assigned here, so setData relies on
     * this having run.
     */
    private void init(Context context) {
        this.mContext = context;
        LayoutInflater.from(context).inflate(R.layout.phcmn_widget_clock_homework_assignment_requirement, this);
        setBackgroundColor(Color.WHITE);

        this.mIvTeacherAvatar = this.findViewById(R.id.iv_teacher_avatar);
        this.mTvTeacherName = this.findViewById(R.id.tv_teacher_name);
        this.mTvCreateTime = this.findViewById(R.id.tv_create_time);
        this.mTvTopic = this.findViewById(R.id.tv_topic);
        this.mClassCircleTextContentWidget = this.findViewById(R.id.class_circle_text_content_widget);
        this.mClassCircleAudioContentWidget = this.findViewById(R.id.class_circle_audio_content_widget);
        this.mClassCircleImageContentWidget = this.findViewById(R.id.class_circle_image_content_widget);
        this.mClassCircleVideoContentWidget = this.findViewById(R.id.class_circle_video_content_widget);
        // Hides the audio player's delete control so the content here can only be played.
        this.mClassCircleAudioContentWidget.setDeleteAudioPlayViewVisible(false);
        this.mTvDeadLine = this.findViewById(R.id.tv_dead_line);
        this.mTvCycle = this.findViewById(R.id.tv_cycle);
        this.mIvBackground = this.findViewById(R.id.iv_background);
    }

    /**
     * Every section is assigned on each call, so the order of earlier calls does not matter. Text
     * is hidden for null or "" (TextUtils.isEmpty), audio and video for null, and images when the
     * list is empty.
     */
    public void setData(String teacherAvatarUrl, String teacherName, long createTime, String topic, String textContent,
                        ClassCircleAudioItem audioItem, List<ClassCircleImageItem> imageItems, ClassCircleVideoItem videoItem,
                        long deadLineTime, int cycle, String backgroundUrl) {

        ImgLoader.INSTANCE.loadCircleImage(CommonUtils.getFsUrl(teacherAvatarUrl), R.drawable.loading_default, this.mIvTeacherAvatar);
        this.mTvTeacherName.setText(teacherName);
        this.mTvCreateTime.setText(TimeUtil.getFormatSubmitTime(createTime));
        this.mTvTopic.setText(topic);

        // 文字内容
        if (!TextUtils.isEmpty(textContent)) {
            // The listener is re-registered on each call and looks up mCallback only when clicked.
            this.mClassCircleTextContentWidget.setExpandOrCollapseClickListener(new ClassCircleTextContentWidget.ExpandOrCollapseClickListener() {
                @Override
                public void onExpandOrCollapseClicked(int position, boolean isExpand) {
                    if (mCallback != null) {
                        mCallback.onExpandOrCollapseClicked(position, isExpand);
                    }
                }
            });
            this.mClassCircleTextContentWidget.setTextContent(true, 0, textContent);
            this.mClassCircleTextContentWidget.setVisibility(View.VISIBLE);
        } else {
            this.mClassCircleTextContentWidget.setVisibility(View.GONE);
        }

        // 音频
        if (audioItem != null) {
            long audioTimeLength = audioItem.getTimeLength();
            // Releases any clip bound by an earlier setData call before the new one is bound
            // below.
            this.mClassCircleAudioContentWidget.releaseAudio();
            this.mClassCircleAudioContentWidget.setIPlayOrPauseClickListener(new AudioPlayView.IPlayOrPauseClickListener() {
                @Override
                public void onPlayOrPauseClicked(boolean isPlay, long audioTimeLength) {
                }
            });
            // The item's length is multiplied by 1000 before it is handed to the player, so a
            // value of 12 becomes 12000.
            this.mClassCircleAudioContentWidget.initData(audioTimeLength * 1000, CommonUtils.getFsUrl(audioItem.getUrl()));
            this.mClassCircleAudioContentWidget.setVisibility(View.VISIBLE);
        } else {
            this.mClassCircleAudioContentWidget.setVisibility(View.GONE);
        }

        // 图片
        if (!CollectionUtil.isEmpty(imageItems)) {
            this.mClassCircleImageContentWidget.setData(imageItems);
            this.mClassCircleImageContentWidget.setVisibility(View.VISIBLE);
        } else {
            this.mClassCircleImageContentWidget.setVisibility(View.GONE);
        }

        // 视频
        if (videoItem != null) {
            this.mClassCircleVideoContentWidget.setData(videoItem);
            this.mClassCircleVideoContentWidget.setVisibility(View.VISIBLE);
        } else {
            this.mClassCircleVideoContentWidget.setVisibility(View.GONE);
        }

        // The deadline is formatted by TimeUtil and inserted into the localized deadline template.
        this.mTvDeadLine.setText(this.mContext.getString(R.string.clock_homework_deadline_str, TimeUtil.getFormatDeadLineTime(deadLineTime)));
        // The cycle is passed as an integer format argument, so 7 is shown as the number 7 inside
        // the cycle template.
        this.mTvCycle.setText(this.mContext.getString(R.string.clock_homework_cycle_str, cycle));

        // A null or empty URL hides the background; otherwise the view is shown before the image
        // is loaded into it.
        if (TextUtils.isEmpty(backgroundUrl)) {
            this.mIvBackground.setVisibility(View.GONE);
        } else {
            this.mIvBackground.setVisibility(View.VISIBLE);
            ImgLoader.INSTANCE.loadImage(CommonUtils.getFsUrl(backgroundUrl), this.mIvBackground);
        }
    }

    /**
     * The player is looked up in init, so this can be called whether or not setData has run.
     */
    public void pausePlayingContentAudio() {
        if (this.mClassCircleAudioContentWidget != null) {
            this.mClassCircleAudioContentWidget.pauseAudio();
        }
    }

    /**
     * Implemented by the host to learn that the text section was expanded or collapsed, with the
     * position the text widget reports.
     */
    public interface Callback {
        void onExpandOrCollapseClicked(int currentExpandedPosition, boolean isExpand);
    }

    /**
     * Replaces any earlier callback; passing null stops forwarding.
     */
    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }
}
