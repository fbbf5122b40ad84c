/*
 * Renders the composition requirement as one FlexibleAdapter item: the tip text, optional
 * reference pictures, an optional audio clip, an optional video, and a guide entry. bindViewHolder
 * reads all content from the ColorfulHomeWorkTipModel given at construction. showGuide decides
 * whether the guide row appears, and workId is passed along when that row is tapped.
 * RequiredHolder puts the audio and picture widgets into view-only mode when it is created, so
 * bind only has to fill them.
 */
package com.iflytek.icola.student.modules.ai_paper.adapter.holder;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.base.imageloader.ImageLoader;
import com.iflytek.icola.lib_common.widget.ChoosePictureWidget;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.icola.primary.lib_video_play.activity.VideoPlayActivity;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.ai_paper.fragment.AIPaperGuideFragment;
import com.iflytek.icola.student.modules.colorful_homework.model.ColorfulHomeWorkTipModel;
import com.iflytek.icola.student.modules.colorful_homework.model.ImageItem;
import com.iflytek.speech.media.AudioPlayView;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.items.IFlexible;

import java.util.ArrayList;
import java.util.List;

public class CompositionRequiredHolder extends AbstractFlexibleItem<CompositionRequiredHolder.RequiredHolder> {

    ColorfulHomeWorkTipModel model;

    /**
     * Public and also settable through setShowGuide; it is read on each bind, so a change shows
     * only after the item is rebound.
     */
    public boolean showGuide = true;

    private String workId;

    public CompositionRequiredHolder(ColorfulHomeWorkTipModel model, String workId) {
        this.model = model;
        this.workId = workId;
    }


    public void setShowGuide(boolean showGuide) {
        this.showGuide = showGuide;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.student_composition_required_item;
    }

    @Override
    public RequiredHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new RequiredHolder(view);
    }

    public void initView() {
    }

    @Override
    public void bindViewHolder(FlexibleAdapter<IFlexible> adapter, RequiredHolder holder, int position, List<Object> payloads) {
        holder.tv_paper_desc.setText(model.getTipText());
        if (model.getTipImageList() != null) {
            // Each model image is copied into the widget's own ImageItem type, carrying width,
            // height, path and thumbnail.
            List<ChoosePictureWidget.ImageItem> imageItems = new ArrayList<>();
            for (ImageItem item : model.getTipImageList()) {
                imageItems.add(new ChoosePictureWidget.ImageItem(item.getWidth(), item.getHeight(), item.getPath(), item.getThumbNail(), true));
            }
            // When the list is null, the widget's visibility is not touched here, so it keeps the
            // layout's state or the state from an earlier bind.
            holder.v_pic.setVisibility(View.VISIBLE);
            holder.v_pic.showPictureInfo(imageItems);
        }


        if (showGuide) {
            holder.rl_guide.setVisibility(View.VISIBLE);
        } else {
            holder.rl_guide.setVisibility(View.GONE);
        }
        // The listener is set even when the row is hidden. Tapping opens the guide screen for this
        // workId with a fixed title.
        holder.rl_guide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AIPaperGuideFragment.start(view.getContext(), workId, "写作指导", 1);
            }
        });
        if (model.getTipAudio() != null) {
            holder.audio_play.setVisibility(View.VISIBLE);
            // The length is scaled by 1000 in long arithmetic, so a value of 45 becomes 45000L
            // without int overflow.
            holder.audio_play.initData(model.getTipAudio().getTimeLength() * 1000L, model.getTipAudio().getAudioPath());
        } else {
            holder.audio_play.setVisibility(View.GONE);
        }

        if (model.getVideoModel() != null) {
            ImageLoader.INSTANCE.loadImage(model.getVideoModel().getmVideoCoverPath(), holder.iv_video_cover);
            holder.tips_video_container.setVisibility(View.VISIBLE);
            holder.tips_video_container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The online cover and online video path win when non-empty, otherwise the
                    // local ones are used. Each field is chosen on its own, so an online video can
                    // pair with a local cover.
                    String coverPath = StringUtils.isEmpty(model.getVideoModel().getmVideoOnLineCoverPath()) ? model.getVideoModel().getmVideoCoverPath() : model.getVideoModel().getmVideoOnLineCoverPath();
                    String videoPath = StringUtils.isEmpty(model.getVideoModel().getmVideoOnlinePath()) ? model.getVideoModel().getmVideoPath() : model.getVideoModel().getmVideoOnlinePath();
                    // The cast requires the container's context to be an Activity.
                    VideoPlayActivity.startPlay((Activity) v.getContext(), coverPath, videoPath);
                }
            });
        } else {
            holder.tips_video_container.setVisibility(View.GONE);
            // Clearing the listener stops a recycled holder from still opening the video of an
            // earlier bind.
            holder.tips_video_container.setOnClickListener(null);
        }
    }

    @Override
    public boolean equals(Object o) {
        // Never equal to any object, not even itself.
        return false;
    }

    class RequiredHolder extends RecyclerView.ViewHolder {

        public RelativeLayout rl_guide;
        public TextView tv_paper_desc;
        public ChoosePictureWidget v_pic;
        public ImageView iv_video_cover;
        public RelativeLayout tips_video_container;
        public AudioPlayView audio_play;

        public RequiredHolder(View view) {
            super(view);
            rl_guide = view.findViewById(R.id.rl_guide);
            tv_paper_desc = view.findViewById(R.id.tv_paper_desc);
            v_pic = view.findViewById(R.id.v_pic);
            iv_video_cover = view.findViewById(R.id.iv_video_cover);
            tips_video_container = view.findViewById(R.id.tips_video_container);
            audio_play = view.findViewById(R.id.audio_play);
            // The holder is view-only: the audio view hides its delete control and the picture
            // widget cannot be edited.
            audio_play.setDeleteAudioPlayViewVisible(false);
            v_pic.setCanEdit(false);
        }
    }
}
