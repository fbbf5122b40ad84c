/*
 * Renders a drama dialogue as chat bubbles in a RecyclerView, placing each line left or right by
 * whether it belongs to the player's role and which side the player sits on. Left rows show an
 * avatar, name, bubble and a speaker icon that animates for a highlighted non-player line. Right
 * rows add a score badge styled by score band. Each line's isShowWhiteBg flag picks the
 * highlighted or dimmed look, and player lines load the current user's avatar. changeSide flips
 * the layout side, and the start and stop animation methods share one field that holds the last
 * animation started.
 */
package com.iflytek.icola.student.modules.speech_homework.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.lib_base.ui.widget.RoundImageView;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.img_loader.ImgLoader;
import com.iflytek.icola.module_user_student.db.entity.UserInfoStudent;
import com.iflytek.icola.module_user_student.model.EnglishIntensiveTrainingWorkResponse;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.app.StudentModuleManager;

import java.util.List;

public class EnglishDramaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used to read the name strings shown on "role" rows.
     */
    private Context mContext;
    private List<EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ContentBean> mList;
    /**
     * True puts the player's lines on the right; changeSide flips it and getItemViewType reads it
     * on every bind.
     */
    private boolean playerRight = true;
    private boolean isChangeRole = false;


    public EnglishDramaAdapter(Context context, List<EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ContentBean> contents) {
        mContext = context;
        mList = contents;
    }

    /**
     * Returns the adapter's own list object, so edits made through it show at the next bind.
     */
    public List<EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ContentBean> getList() {
        return mList;
    }

    @Override
    public int getItemCount() {
        return CollectionUtil.size(mList);
    }

    private static final int TYPE_LEFT = 0;
    private static final int TYPE_RIGHT = 1;

    /**
     * With playerRight true, a player line is TYPE_RIGHT and a non-player line TYPE_LEFT. After
     * changeSide it is the other way round, so a player line becomes TYPE_LEFT and a non-player
     * line TYPE_RIGHT. A null item falls through to TYPE_LEFT either way.
     */
    @Override
    public int getItemViewType(int position) {
        EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ContentBean contentBean = mList.get(position);

        //我自己这端在右边时，玩家角色显示在右边
        if (playerRight && null != contentBean && contentBean.isPlayerRole()) {
            return TYPE_RIGHT;
        }

        //我自己这端在左边时，非玩家角色显示在右边
        if (!playerRight && null != contentBean && !contentBean.isPlayerRole()) {
            return TYPE_RIGHT;
        }

        return TYPE_LEFT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the root's layout params, so each branch sets full
        // width and content height itself.
        if (viewType == TYPE_LEFT) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.student_stu_item_english_drama_left, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new LeftItemViewHolder(view);
        } else if (viewType == TYPE_RIGHT) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.student_stu_item_english_drama_right, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RightItemViewHolder(view);
        }

        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The view type already fixed the side, so the holder class decides which layout to fill;
        // the item is looked up by the holder's adapter position.
        if (holder instanceof LeftItemViewHolder) {
            EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ContentBean contentBean = mList.get(holder.getAdapterPosition());
            if (null != contentBean && contentBean.isPlayerRole()) {
                // The player's avatar is loaded from the current user's URL, with two default
                // drawables passed to the loader.
                ImgLoader.INSTANCE.loadImage(currentTxUrl(), R.drawable.student_head_default_bg, R.drawable.student_icon_avatar_dog, ((LeftItemViewHolder) holder).iv_header);

                // A player line on the left never animates. Setting the static frame replaces any
                // animation left on this row's own icon.
                ((LeftItemViewHolder) holder).iv_trumpt_left.setBackgroundResource(R.drawable.student_icon_card_trumpt04);
                // The highlighted look uses a fully opaque icon and the other-speaker bubble;
                // otherwise the icon is drawn at half opacity with the player's bubble and a
                // different text color.
                boolean isWhiteBg = contentBean.isShowWhiteBg();
                if (isWhiteBg) {
                    ((LeftItemViewHolder) holder).iv_trumpt_left.setAlpha(1.0f);
                    ((LeftItemViewHolder) holder).tv_content.setBackgroundResource(R.drawable.student_shape_other);
                    ((LeftItemViewHolder) holder).iv_tail.setBackgroundResource(R.drawable.student_icon_jian_tou_left_white_new);
                    (((LeftItemViewHolder) holder).tv_content).setText(contentBean.getText());
                    if (position == CollectionUtil.size(mList) - 1) {
                        (((LeftItemViewHolder) holder).tv_content).setTextColor(Color.parseColor("#1B1B1B"));
                    } else {
                        (((LeftItemViewHolder) holder).tv_content).setTextColor(Color.parseColor("#1B1B1B"));
                    }
                } else {
                    ((LeftItemViewHolder) holder).iv_trumpt_left.setAlpha(0.5f);
                    ((LeftItemViewHolder) holder).tv_content.setBackgroundResource(R.drawable.student_shape_my);
                    ((LeftItemViewHolder) holder).iv_tail.setBackgroundResource(R.drawable.student_icon_jian_tou_left_white_new);
                    (((LeftItemViewHolder) holder).tv_content).setTextColor(Color.parseColor("#801B1B1B"));
                }
            } else {
                // Non-player lines use a fixed drama avatar drawable, loaded as a circle.
                ImgLoader.INSTANCE.loadCircleImage(R.drawable.student_icon_drama_head, ((LeftItemViewHolder) holder).iv_header);

                // The static speaker frame is set first so a recycled row drops any old animation.
                // A highlighted line then swaps it for a running animation, which becomes the
                // adapter's tracked one.
                boolean isWhiteBg = contentBean.isShowWhiteBg();
                ((LeftItemViewHolder) holder).iv_trumpt_left.setBackgroundResource(R.drawable.student_icon_card_trumpt04);
                if (isWhiteBg) {
                    ((LeftItemViewHolder) holder).iv_trumpt_left.setAlpha(1.0f);
                    startAudioPlayAnimation(((LeftItemViewHolder) holder).iv_trumpt_left);
                    ((LeftItemViewHolder) holder).tv_content.setBackgroundResource(R.drawable.student_shape_other);
                    ((LeftItemViewHolder) holder).iv_tail.setBackgroundResource(R.drawable.student_icon_jian_tou_left_white_new);
                    (((LeftItemViewHolder) holder).tv_content).setText(contentBean.getText());
                    if (position == CollectionUtil.size(mList) - 1) {
                        (((LeftItemViewHolder) holder).tv_content).setTextColor(Color.parseColor("#1B1B1B"));
                    } else {
                        (((LeftItemViewHolder) holder).tv_content).setTextColor(Color.parseColor("#1B1B1B"));
                    }
                } else {
                    ((LeftItemViewHolder) holder).iv_trumpt_left.setAlpha(0.5f);
                    ((LeftItemViewHolder) holder).tv_content.setBackgroundResource(R.drawable.student_shape_other);
                    ((LeftItemViewHolder) holder).iv_tail.setBackgroundResource(R.drawable.student_icon_jian_tou_left_white_new);
                    (((LeftItemViewHolder) holder).tv_content).setTextColor(Color.parseColor("#801B1B1B"));
                }
            }

            // Only rows whose res type is "role" set the name label; other rows leave the label as
            // it is.
            if (TextUtils.equals(contentBean.getResType(), "role")) {
                (((LeftItemViewHolder) holder).tv_name).setText(mContext.getResources().getString(R.string.student_xiao_chang));
            }
            (((LeftItemViewHolder) holder).tv_content).setText(contentBean.getText());
        } else if (holder instanceof RightItemViewHolder) {
            EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ContentBean contentBean = mList.get(holder.getAdapterPosition());
            if (null != contentBean && contentBean.isPlayerRole()) {
                ImgLoader.INSTANCE.loadImage(currentTxUrl(), R.drawable.student_head_default_bg, R.drawable.student_icon_avatar_dog, ((RightItemViewHolder) holder).iv_header);

                // Highlighted player lines use the player's bubble and tail; dimmed ones switch
                // both to gray variants.
                boolean isWhiteBg = contentBean.isShowWhiteBg();
                if (isWhiteBg) {
                    ((RightItemViewHolder) holder).tv_content.setBackgroundResource(R.drawable.student_shape_my);
                    ((RightItemViewHolder) holder).iv_tail.setBackgroundResource(R.drawable.student_icon_jian_tou_right_blue_new);
                    if (position == CollectionUtil.size(mList) - 1) {
                        (((RightItemViewHolder) holder).tv_content).setTextColor(Color.parseColor("#FFFFFF"));
                    } else {
                        (((RightItemViewHolder) holder).tv_content).setTextColor(Color.parseColor("#FFFFFF"));
                    }
                } else {
                    ((RightItemViewHolder) holder).tv_content.setBackgroundResource(R.drawable.student_shape_my_gray);
                    ((RightItemViewHolder) holder).iv_tail.setBackgroundResource(R.drawable.student_icon_jian_tou_right_blue_new_gray);
                    (((RightItemViewHolder) holder).tv_content).setTextColor(Color.parseColor("#80FFFFFF"));
                }
            } else {
                ImgLoader.INSTANCE.loadCircleImage(R.drawable.student_icon_drama_head, ((RightItemViewHolder) holder).iv_header);

                // Non-player lines on the right keep the same bubble and tail in both states; only
                // the text color differs.
                boolean isWhiteBg = contentBean.isShowWhiteBg();
                if (isWhiteBg) {
                    ((RightItemViewHolder) holder).tv_content.setBackgroundResource(R.drawable.student_shape_my);
                    ((RightItemViewHolder) holder).iv_tail.setBackgroundResource(R.drawable.student_icon_jian_tou_right_blue_new);

                    if (position == CollectionUtil.size(mList) - 1) {
                        (((RightItemViewHolder) holder).tv_content).setTextColor(Color.parseColor("#FFFFFF"));
                    } else {
                        (((RightItemViewHolder) holder).tv_content).setTextColor(Color.parseColor("#FFFFFF"));
                    }
                } else {
                    ((RightItemViewHolder) holder).tv_content.setBackgroundResource(R.drawable.student_shape_my);
                    ((RightItemViewHolder) holder).iv_tail.setBackgroundResource(R.drawable.student_icon_jian_tou_right_blue_new);
                    (((RightItemViewHolder) holder).tv_content).setTextColor(Color.parseColor("#80FFFFFF"));
                }
            }

            if (TextUtils.equals(contentBean.getResType(), "role")) {
                (((RightItemViewHolder) holder).tv_name).setText(mContext.getResources().getString(R.string.student_my));
            }
            (((RightItemViewHolder) holder).tv_content).setText(contentBean.getText());

            // The badge shows only once the line has a local recording, and bringToFront draws it
            // above its siblings. Its text is the rounded score, but the bands below compare the
            // raw float: a score of 59.6 shows "60" yet takes the under-60 style.
            float score = contentBean.getScore();
            ((RightItemViewHolder) holder).tv_score.setVisibility(TextUtils.isEmpty(contentBean.getLocalSenAudioUrl()) ? View.GONE : View.VISIBLE);
            ((RightItemViewHolder) holder).tv_score.setText(String.valueOf(Math.round(score)));
            ((RightItemViewHolder) holder).tv_score.bringToFront();
            // Bands are below 60, 60 to under 70, 70 to under 85, and 85 to 100. A score above 100
            // matches none, so a recycled badge keeps its previous background and text color.
            if (score < 60) {
                CommonUtils.setViewBackground((((RightItemViewHolder) holder).tv_score), R.drawable.student_bg_score_corner_inner_red_3);
                (((RightItemViewHolder) holder).tv_score).setTextColor(Color.parseColor("#FF5663"));
            } else if (score < 70) {
                CommonUtils.setViewBackground((((RightItemViewHolder) holder).tv_score), R.drawable.student_bg_score_corner_inner_yellow_3);
                (((RightItemViewHolder) holder).tv_score).setTextColor(Color.parseColor("#FDB332"));
            } else if (score < 85) {
                CommonUtils.setViewBackground((((RightItemViewHolder) holder).tv_score), R.drawable.student_bg_score_corner_inner_blue_3);
                (((RightItemViewHolder) holder).tv_score).setTextColor(Color.parseColor("#00BAFF"));
            } else if (score <= 100) {
                CommonUtils.setViewBackground((((RightItemViewHolder) holder).tv_score), R.drawable.student_bg_score_corner_inner_green_3);
                (((RightItemViewHolder) holder).tv_score).setTextColor(Color.parseColor("#00CC56"));
            }
        }
    }

    /**
     * Returns null when the module has no current user; otherwise it returns the user's avatar
     * path passed through getFsUrl.
     */
    private String currentTxUrl() {
        UserInfoStudent userInfoStudent = StudentModuleManager.getInstance().getCurrentUserInfo();

        if (null == userInfoStudent) {
            return null;
        } else {
            return CommonUtils.getFsUrl(userInfoStudent.getTxurl());
        }
    }

    /**
     * Caches the left row's views; only this side has a speaker icon, so the speaker animation is
     * applied to left rows.
     */
    private class LeftItemViewHolder extends RecyclerView.ViewHolder {
        RoundImageView iv_header;
        TextView tv_name;
        TextView tv_content;
        ImageView iv_tail;
        ImageView iv_trumpt_left;

        private LeftItemViewHolder(View view) {
            super(view);
            iv_header = (RoundImageView) view.findViewById(R.id.iv_header);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_content = (TextView) view.findViewById(R.id.tv_content);
            iv_tail = (ImageView) view.findViewById(R.id.iv_tail);
            iv_trumpt_left = (ImageView) view.findViewById(R.id.iv_trumpt_left);
        }

    }

    /**
     * The right row carries a score badge in place of a speaker icon.
     */
    private class RightItemViewHolder extends RecyclerView.ViewHolder {
        RoundImageView iv_header;
        TextView tv_name;
        TextView tv_content;
        ImageView iv_tail;
        TextView tv_score;

        private RightItemViewHolder(View view) {
            super(view);
            iv_header = (RoundImageView) view.findViewById(R.id.iv_header);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_content = (TextView) view.findViewById(R.id.tv_content);
            iv_tail = (ImageView) view.findViewById(R.id.iv_tail);
            tv_score = view.findViewById(R.id.tv_score);
        }
    }

    /**
     * Rows change side only after the caller rebinds them, for example with notifyDataSetChanged,
     * because this method does not notify and view types are computed at bind time.
     */
    public void changeSide() {
        playerRight = !playerRight;
    }

    public void changeRole() {
        isChangeRole = !isChangeRole;
    }

    /**
     * Last animation started by startAudioPlayAnimation, possibly on a row that has since been
     * recycled; both public stop methods act on this one only.
     */
    private AnimationDrawable animation;

    /**
     * 开始播放语音动画
     */
    public void startAudioPlayAnimation(ImageView contentImageView) {
        // The cast below requires this resource to inflate to an AnimationDrawable; an animation
        // that is already running is not restarted.
        contentImageView.setBackgroundResource(R.drawable.student_stu_speech_audio_play_new);
        animation = (AnimationDrawable) contentImageView.getBackground();
        if (!animation.isRunning()) {
            animation.start();
        }
    }

    /**
     * 停止播放语音动画
     */
    public void stopAudioPlayAnimation(ImageView contentImageView) {
        // Resets the given view to the static frame only while the tracked animation is still
        // running; the view passed in need not be the one that owns that animation.
        if (this.animation != null &&
                this.animation.isRunning()) {
            contentImageView.setBackgroundResource(R.drawable.student_icon_card_trumpt04);
            this.animation.stop();
        }
    }

    /**
     * Stops whatever animation sits on this view's own background, not the tracked one, and resets
     * the view to the static frame in every case.
     */
    private void stopOwnAnimation(ImageView view) {
        if (view.getBackground() instanceof AnimationDrawable) {
            ((AnimationDrawable) view.getBackground()).stop();
        }
        view.setBackgroundResource(R.drawable.student_icon_card_trumpt04);
    }

    /**
     * Stops the tracked animation but leaves its icon on the animation's current frame.
     */
    public void stopAudioPlayAnimation() {
        if (this.animation != null &&
                this.animation.isRunning()) {
            this.animation.stop();
        }
    }
}
