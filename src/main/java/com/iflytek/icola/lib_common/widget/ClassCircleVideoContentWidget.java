/*
 * Shows a video's cover image sized from the video's dimensions, with a play icon over it, and
 * makes the whole widget open VideoPlayActivity on tap. setData computes the cover size, hands the
 * URL and transcode status to ImageViewWithBlankWidget, and installs a click handler whose action
 * depends on that status. The widget's context must be an Activity, because the handler casts it
 * to start playback.
 */
package com.iflytek.icola.lib_common.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.icola.common.R;
import com.iflytek.icola.jaeger.library.SelectableTextUtil;
import com.iflytek.icola.lib_base.util.UIHelper;
import com.iflytek.icola.lib_common.model.ClassCircleVideoItem;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.primary.lib_video_play.activity.VideoPlayActivity;

public class ClassCircleVideoContentWidget extends RelativeLayout {

    private ImageViewWithBlankWidget mImageViewWithBlankWidget;
    private View mIvVideoPlay;

    public ClassCircleVideoContentWidget(@NonNull Context context) {
        super(context);
        init(context);
    }

    public ClassCircleVideoContentWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ClassCircleVideoContentWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ClassCircleVideoContentWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.phcmn_widget_class_circle_video_content, this);
        mImageViewWithBlankWidget = findViewById(R.id.image_view_with_blank_widget);
        mIvVideoPlay = findViewById(R.id.iv_video_play);

        // Deferred with post rather than run in the constructor; it forces the widget to wrap its
        // content whatever size the enclosing layout assigned, and only then reveals the play
        // icon.
        post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams lp = getLayoutParams();
                lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                setLayoutParams(lp);

                mIvVideoPlay.setVisibility(VISIBLE);
            }
        });
    }

    public void setData(ClassCircleVideoItem videoItem) {
        final int videoWidth = videoItem.getWidth();
        final int videoHeight = videoItem.getHeight();
        final String videoCover = videoItem.getCover();
        final String videoUrl = videoItem.getUrl();
        final int transcodeStatus = videoItem.getTranscodeStatus();
        // Sizes the cover like a single image but without a minimum: height is capped at the max
        // height, width follows the aspect ratio, and if that width exceeds the max width it is
        // capped and the height recomputed. Example with max height 400 and max width 500: a
        // 1920x1080 video gets height 400, width ceil(400*1920/1080)=712, then width 500 and
        // height ceil(1080*500/1920)=282.
        if (videoWidth > 0 && videoHeight > 0) {//有视频尺寸，根据视频尺寸加载
            int confirmWidth = videoWidth;
            int confirmHeight = videoHeight;

            int maxHeight = mImageViewWithBlankWidget.getMaxHeight();

            if (confirmHeight > maxHeight) {
                confirmHeight = maxHeight;
            }

            confirmWidth = (int) Math.ceil(confirmHeight * (float) videoWidth / (float) videoHeight);
            int maxWidth = mImageViewWithBlankWidget.getMaxWidth();
            if (confirmWidth > maxWidth) {
                confirmWidth = maxWidth;
                confirmHeight = (int) Math.ceil(videoHeight * (float) maxWidth / (float) videoWidth);
            }
            final int outWidth = confirmWidth;
            final int outHeight = confirmHeight;
            String imageUrl = videoCover;
            imageUrl = CommonUtils.getFsUrl(imageUrl);
            final String imageUrlFinal = imageUrl;
            mImageViewWithBlankWidget.setData(outWidth, outHeight, imageUrlFinal, transcodeStatus, null);
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Status 1 or 2 shows the video_transcode message, 4 or 5 does nothing, and
                    // any other value starts playback with the cover and video URLs.
                    if (transcodeStatus == 1 || transcodeStatus == 2) {
                        UIHelper.showToast(getContext(), getContext().getString(R.string.video_transcode));
                    } else if (transcodeStatus == 4 || transcodeStatus == 5) {
                    } else {
                        VideoPlayActivity.startPlay((Activity) getContext(),imageUrlFinal, videoUrl);
                        SelectableTextUtil.hideTextViewCopyAndSelectAllDialog();
                    }
                }
            });
        } else {
            // Without usable dimensions the frame uses the max height and the dimen_340 width with
            // no cover image; tapping follows the same status rules but passes a null cover and
            // leaves any copy popup open.
            int outHeight = mImageViewWithBlankWidget.getMaxHeight();
            int outWidth = getResources().getDimensionPixelSize(R.dimen.dimen_340);
            mImageViewWithBlankWidget.setData(outWidth, outHeight, null, transcodeStatus, null);
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (transcodeStatus == 1 || transcodeStatus == 2) {
                        UIHelper.showToast(getContext(), getContext().getString(R.string.video_transcode));
                    } else if (transcodeStatus == 4 || transcodeStatus == 5) {
                    } else {
                        VideoPlayActivity.startPlay((Activity) getContext(),null, videoUrl);
                    }
                }
            });
        }
    }
}
