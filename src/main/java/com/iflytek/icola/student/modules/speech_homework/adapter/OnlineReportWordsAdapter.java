/*
 * Binds a flat list of report rows to a RecyclerView, choosing each row's layout from the row
 * model's own type: a summary header, a group header, or a word row. The header shows a rank scene
 * chosen from the card score given at construction. Each word row shows the first read entry's
 * text and rank, and its audio icon state. A word row that ends its group also shows a summary
 * line, found by scanning back to the nearest header. Taps on a word row stop current playback
 * through MediaService, then go to whichever listener has been registered.
 */
package com.iflytek.icola.student.modules.speech_homework.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.speech_homework.vo.response.EnglishSpeechOnlineReportModel;
import com.iflytek.icola.student.modules.speech_homework.vo.response.WorkDetailResponse.DataBean.QuesBeanX.QuesBean;
import com.iflytek.icola.student.modules.speech_homework.vo.response.WorkDetailResponse.DataBean.QuesBeanX.QuesBean.ReadBean;
import com.iflytek.service.MediaService;

import java.util.List;

public class OnlineReportWordsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    //0--》单词总结头
    //1--》item头
    //2--》item
    private Context mContext;
    /**
     * Mixed list of header and word rows; the row order alone marks where each group begins and
     * ends.
     */
    private List<EnglishSpeechOnlineReportModel> mDatas;
    private ClickMyAudioItemListener mListener;
    private int mNoStandardCount; //不标准数量
    private int mExcellentCount;  //优秀数量
    /**
     * Only the summary header reads this score; updateData does not change it, so a new score
     * needs a new adapter.
     */
    private int mCardScore;//阅读卡片分数
    /**
     * Scratch state that groupHasRed sets just before showViewDotStatus reads it, on the same bind
     * call.
     */
    private boolean isHasRed = false;//是否有不标准（红色）
    /**
     * Both listeners may stay null; the click handlers check for null before calling them.
     */
    private ClickSentenceItemListener mSenListener;

    /**
     * The list is kept by reference rather than copied, so changes made to it outside the adapter
     * show up on the next bind.
     */
    public OnlineReportWordsAdapter(Context context, int mNoStandardCount, int mExcellentCount, int score, List<EnglishSpeechOnlineReportModel> mDatas) {
        this.mContext = context;
        this.mDatas = mDatas;
        this.mNoStandardCount = mNoStandardCount;
        this.mExcellentCount = mExcellentCount;
        this.mCardScore = score;
    }

    /**
     * The whole list is rebound. The counts keep their current values.
     */
    public void updateData(Context context, List<EnglishSpeechOnlineReportModel> mDatas) {
        this.mContext = context;
        this.mDatas = mDatas;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // The view type is the model's getType value, so any type other than 0 or 1 gets a word
        // row.
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.student_layout_online_word_report_head_view, parent, false);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new HeadHolder(view);
        } else if (viewType == 1) {
            View view = inflater.inflate(R.layout.student_layout_item_head, parent, false);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new ItemHeadHolder(view);
        } else {
            // Inflated without a parent, so the root's XML layout params are not applied; the next
            // line sets full width and content height in their place.
            View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.student_report_word_item, null);
            convertView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new WordViewHolder(convertView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Header rows are looked up here too, so every row needs a model even if it has no
        // question data.
        EnglishSpeechOnlineReportModel reportModel = mDatas.get(position);
        reportModel.getmScore();
        QuesBean quesBean = reportModel.getQuesBean();

        if (holder instanceof HeadHolder) {
            HeadHolder headHolder = (HeadHolder) holder;
            // The rank scene comes from the adapter-wide card score, not from this row's model.
            showRank(headHolder, mCardScore);
            //说明最好和优秀
            if (headHolder.mIvLight.getVisibility() == View.VISIBLE) {
                // showRank leaves the light visible for scores 60 to 100, so only those ranks
                // rotate it.
                startRotateAnimation(headHolder.mIvLight);
            }
        } else if (holder instanceof ItemHeadHolder) {
            ItemHeadHolder itemHeadHolder = (ItemHeadHolder) holder;
            // Group headers carry no data, so binding only makes the container visible.
            itemHeadHolder.ll_container.setVisibility(View.VISIBLE);

        } else if (holder instanceof WordViewHolder) {
            boolean isLast;
            // Only the first read entry is shown, so a word row needs a non-empty read list or the
            // get(0) calls throw.
            List<ReadBean> readBeans = quesBean.getRead();
            final WordViewHolder viewHolder = (WordViewHolder) holder;
            viewHolder.tv_sentence.setText(readBeans.get(0).getContent());
            // Rounding happens before the thresholds, so 84.6 becomes 85 and shows 优秀, while 84.4
            // becomes 84 and shows 良好.
            int lastScore = (int) Math.round(readBeans.get(0).getScore());
            if (lastScore < 60) {
                viewHolder.tv_rank.setText("待合格");
                viewHolder.tv_sentence.setTextColor(mContext.getResources().getColor(R.color.color_font_emphasize));
            } else if (lastScore < 70) {
                viewHolder.tv_rank.setText("合格");
                viewHolder.tv_sentence.setTextColor(mContext.getResources().getColor(R.color.color_font_emphasize));
            } else if (lastScore < 85) {
                viewHolder.tv_rank.setText("良好");
                viewHolder.tv_sentence.setTextColor(mContext.getResources().getColor(R.color.color_font_emphasize));
            } else if (lastScore <= 100) {
                viewHolder.tv_rank.setText("优秀");
                viewHolder.tv_sentence.setTextColor(mContext.getResources().getColor(R.color.color_font_correct));
            }
            // The stop icon is shown while the model reports local audio as playable; the click
            // listener receives the icon view to change it later.
            if (reportModel.isCanPlayLocalUrl()) {
                viewHolder.iv_my_audio.setBackgroundResource(R.drawable.student_icon_my_audio_stop);
            } else {
                viewHolder.iv_my_audio.setBackgroundResource(R.drawable.icon_my_audio);
            }

            // A row closes its group if it is the last item or if the next row's type is anything
            // but 2, for example a header for the next group.
            if (position >= (getItemCount()) - 1) {
                isLast = true;
            } else {
                isLast = getItemViewType(position + 1) == 2 ? false : true;
            }

            // The closing row gets a different background shape so that the group reads as one
            // card.
            CommonUtils.setViewBackground(viewHolder.ll_word_or_sentence_container,
                    isLast ? R.drawable.student_shape_item_last : R.drawable.student_shape_word_item);
            if (isLast) {
                viewHolder.ll_container.setVisibility(View.VISIBLE);
                // isHasRed must be set before showViewDotStatus, which reads the field instead of
                // taking a parameter.
                isHasRed = groupHasRed(position);
                showViewDotStatus(viewHolder);
            } else {
                viewHolder.ll_container.setVisibility(View.GONE);
            }
            // position and quesBean are captured when the row binds; they stay valid only while
            // the list is not changed without a rebind.
            viewHolder.ll_rank.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any current playback is stopped before the listener is told, and this
                    // happens even when no listener is registered.
                    MediaService.stopReading(mContext);
                    if (mListener != null) {
                        mListener.clicMyAudioItem(position, viewHolder.iv_my_audio, quesBean);
                    }
                }
            });
            viewHolder.tv_sentence.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MediaService.stopReading(mContext);
                    if (mSenListener != null) {
                        mSenListener.clickSenItem(position, quesBean);
                    }
                }
            });
        }
    }

    /**
     * Walks back from the group's last row to the nearest header of type 0 or 1, or to index 0. It
     * returns true on the first row whose rounded score is below 85. For example, scores 90, 84.4,
     * 95 return true once 84.4 rounds to 84.
     */
    private boolean groupHasRed(int position) {
        // Type is read before getQuesBean, so header rows, which may have no question data, are
        // never dereferenced.
        for (int i = position; i >= 0 && getItemViewType(i) != 0 && getItemViewType(i) != 1; i--) {
            List<ReadBean> reads = mDatas.get(i).getQuesBean().getRead();
            if ((int) Math.round(reads.get(0).getScore()) < 85) {
                return true;
            }
        }
        return false;
    }

    /**
     * 显示view的现在状态
     *
     * @param viewHolder
     */
    private void showViewDotStatus(WordViewHolder viewHolder) {
        if (isHasRed) {//如果存在不标准,有优秀标绿色
            // mExcellentCount is the count for the whole report, not for this group. When it is
            // zero, neither the dot nor the text is set, so a recycled view keeps its earlier
            // look.
            if (mExcellentCount > 0) {
                viewHolder.mViewDot.setBackgroundResource(R.drawable.student_shape_oval_green);
                viewHolder.mTvDes.setText("标绿的单词完成得都挺不错哦~");
            }
        } else {//如果不存在不标准,全部都是优秀
            viewHolder.mTvDes.setText("单词全部会读啦！继续加油哦~");
            viewHolder.mViewDot.setBackgroundResource(R.drawable.student_shape_oval_blue);
        }

    }

    /**
     * 显示等级
     *
     * @param headHolder
     * @param score
     */
    private void showRank(HeadHolder headHolder, int score) {
        // Four score bands: below 60, 60 to 69, 70 to 84, and 85 to 100. Only the lowest and
        // highest bands set every decoration outright; the middle two call showViewGone and then
        // show the leaves and light. The two middle bands differ only in the center face and rank
        // text. A score above 100 sets nothing.
        if (score < 60) {  //不合格
            headHolder.mTvRank.setText("待合格");
            headHolder.mIvStarCenter.setBackgroundResource(R.drawable.student_icon_face_gray_center);
            headHolder.mIvStarLeft.setBackgroundResource(R.drawable.student_icon_face_gray_left);
            headHolder.mIvStarRight.setBackgroundResource(R.drawable.student_icon_face_gray_right);

            headHolder.mIvStarLight01.setVisibility(View.GONE);
            headHolder.mIvStarLight02.setVisibility(View.GONE);
            headHolder.mIvStarLight03.setVisibility(View.GONE);

            headHolder.mIvSnowLeft.setVisibility(View.VISIBLE);
            headHolder.mIvSnowCenter.setVisibility(View.VISIBLE);
            headHolder.mIvSnowRight.setVisibility(View.VISIBLE);

            headHolder.mIvDot.setVisibility(View.VISIBLE);
            headHolder.mIvWuYa.setVisibility(View.VISIBLE);

            headHolder.mIvLeafLeft.setVisibility(View.GONE);
            headHolder.mIvLeafRight.setVisibility(View.GONE);

            headHolder.mIvLight.setVisibility(View.GONE);

            headHolder.mReSiDai.setBackgroundResource(R.drawable.student_icon_sidai_blue);
        } else if (score < 70) {  //合格
            headHolder.mTvRank.setText("合格");
            headHolder.mIvStarCenter.setBackgroundResource(R.drawable.student_icon_star_face_gray_center);
            headHolder.mIvStarLeft.setBackgroundResource(R.drawable.student_icon_star_face_left);
            headHolder.mIvStarRight.setBackgroundResource(R.drawable.student_icon_star_face_gray_right);

            showViewGone(headHolder);
            headHolder.mIvLeafLeft.setVisibility(View.VISIBLE);
            headHolder.mIvLeafRight.setVisibility(View.VISIBLE);

            headHolder.mIvLight.setVisibility(View.VISIBLE);
            headHolder.mReSiDai.setBackgroundResource(R.drawable.student_icon_sidai_red);
        } else if (score < 85) { //中等
            headHolder.mTvRank.setText("良好");
            headHolder.mIvStarCenter.setBackgroundResource(R.drawable.student_icon_star_face_center);
            headHolder.mIvStarLeft.setBackgroundResource(R.drawable.student_icon_star_face_left);
            headHolder.mIvStarRight.setBackgroundResource(R.drawable.student_icon_star_face_gray_right);

            showViewGone(headHolder);
            headHolder.mIvLeafLeft.setVisibility(View.VISIBLE);
            headHolder.mIvLeafRight.setVisibility(View.VISIBLE);

            headHolder.mIvLight.setVisibility(View.VISIBLE);
            headHolder.mReSiDai.setBackgroundResource(R.drawable.student_icon_sidai_red);
        } else if (score <= 100) {//优秀
            headHolder.mTvRank.setText("优秀");
            headHolder.mIvStarCenter.setBackgroundResource(R.drawable.student_icon_star_face_center);
            headHolder.mIvStarLeft.setBackgroundResource(R.drawable.student_icon_star_face_left);
            headHolder.mIvStarRight.setBackgroundResource(R.drawable.student_icon_star_face_right);

            headHolder.mIvStarLight01.setVisibility(View.VISIBLE);
            headHolder.mIvStarLight02.setVisibility(View.VISIBLE);
            headHolder.mIvStarLight03.setVisibility(View.VISIBLE);

            headHolder.mIvSnowLeft.setVisibility(View.GONE);
            headHolder.mIvSnowCenter.setVisibility(View.GONE);
            headHolder.mIvSnowRight.setVisibility(View.GONE);

            headHolder.mIvDot.setVisibility(View.GONE);
            headHolder.mIvWuYa.setVisibility(View.GONE);

            headHolder.mIvLeafLeft.setVisibility(View.VISIBLE);
            headHolder.mIvLeafRight.setVisibility(View.VISIBLE);

            headHolder.mIvLight.setVisibility(View.VISIBLE);
            headHolder.mReSiDai.setBackgroundResource(R.drawable.student_icon_sidai_red);
        }

    }

    /**
     * 隐藏view
     *
     * @param headHolder
     */
    private void showViewGone(HeadHolder headHolder) {
        // Hides the star lights, snow, dot and the WuYa image in one place. The two middle bands
        // rely on it to clear whatever a recycled header last showed.
        headHolder.mIvStarLight01.setVisibility(View.GONE);
        headHolder.mIvStarLight02.setVisibility(View.GONE);
        headHolder.mIvStarLight03.setVisibility(View.GONE);

        headHolder.mIvSnowLeft.setVisibility(View.GONE);
        headHolder.mIvSnowCenter.setVisibility(View.GONE);
        headHolder.mIvSnowRight.setVisibility(View.GONE);

        headHolder.mIvDot.setVisibility(View.GONE);
        headHolder.mIvWuYa.setVisibility(View.GONE);
    }

    public void startRotateAnimation(ImageView imageView) {
        // Rotates 0 to 360 degrees about the image's own center.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());// 动画频率
        rotateAnimation.setDuration(3000);// 时间
        // A repeat count of 1 plays the turn twice, about 6000 ms of linear spin in all, and then
        // it stops.
        rotateAnimation.setRepeatCount(1); // 重复播放
        imageView.setAnimation(rotateAnimation);
    }

    @Override
    public int getItemCount() {

        // A null list is treated as empty, so getItemViewType and onBindViewHolder are never
        // called on it.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The returned type decides both the layout in onCreateViewHolder and the group ends found
        // by isLast and groupHasRed.
        return mDatas.get(position).getType();
    }

    /**
     * Holds the word row views. ll_container is the per-group summary area, shown only on a
     * group's closing row.
     */
    class WordViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout ll_word_or_sentence_container;
        public TextView tv_sentence;
        public TextView tv_rank;
        public ImageView iv_my_audio;
        public LinearLayout ll_container;
        public View ll_rank;
        /**
         * The dot's color and the text below it are set together by showViewDotStatus.
         */
        private final View mViewDot;
        private final TextView mTvDes;

        public WordViewHolder(View convertView) {
            super(convertView);
            ll_word_or_sentence_container = convertView.findViewById(R.id.ll_word_or_sentence_container);
            ll_rank = convertView.findViewById(R.id.ll_rank);
            tv_sentence = convertView.findViewById(R.id.tv_sentence);
            tv_rank = convertView.findViewById(R.id.tv_rank);
            iv_my_audio = convertView.findViewById(R.id.iv_my_audio);
            ll_container = convertView.findViewById(R.id.ll_container);
            mViewDot = convertView.findViewById(R.id.view_dot);
            mTvDes = convertView.findViewById(R.id.tv_des);
        }
    }


    /**
     * The audio-item listener is separate from the sentence listener, and either can be registered
     * on its own.
     */
    public void setOnClickMyAudioItemListener(ClickMyAudioItemListener listener) {
        this.mListener = listener;
    }

    /**
     * Gets the row position, the row's audio icon view and the row's question data.
     */
    public interface ClickMyAudioItemListener {
        void clicMyAudioItem(int position, ImageView imageView, QuesBean dataBean);
    }

    /**
     * Group header holder; it only keeps the container that binding makes visible.
     */
    class ItemHeadHolder extends RecyclerView.ViewHolder {

        private final LinearLayout ll_container;

        public ItemHeadHolder(View itemView) {
            super(itemView);
            ll_container = itemView.findViewById(R.id.ll_container);
        }
    }

    /**
     * Summary header views that showRank switches between the score bands.
     */
    class HeadHolder extends RecyclerView.ViewHolder {
        private ImageView mIvStarCenter;
        private ImageView mIvStarLeft;
        private ImageView mIvStarRight;

        private ImageView mIvStarLight01;
        private ImageView mIvStarLight02;
        private ImageView mIvStarLight03;

        private ImageView mIvSnowRight;
        private ImageView mIvSnowLeft;
        private ImageView mIvSnowCenter;

        private ImageView mIvLeafLeft;
        private ImageView mIvLeafRight;

        private ImageView mIvDot;
        private ImageView mIvWuYa;
        private TextView mTvRank;

        private final ImageView mIvLight;
        private final View mReSiDai;

        public HeadHolder(View itemView) {
            super(itemView);
            mIvLight = itemView.findViewById(R.id.iv_light);
            mIvStarCenter = itemView.findViewById(R.id.iv_star_center);
            mIvStarLeft = itemView.findViewById(R.id.iv_star_left);
            mIvStarRight = itemView.findViewById(R.id.iv_star_right);
            mIvStarLight01 = itemView.findViewById(R.id.iv_star_light_01);
            mIvStarLight02 = itemView.findViewById(R.id.iv_star_light_02);
            mIvStarLight03 = itemView.findViewById(R.id.iv_star_light_03);
            // The snow ids are assigned in a different order from the fields: 01 goes to right, 02
            // to left and 03 to center.
            mIvSnowRight = itemView.findViewById(R.id.iv_snow_01);
            mIvSnowLeft = itemView.findViewById(R.id.iv_snow_02);
            mIvSnowCenter = itemView.findViewById(R.id.iv_snow_03);
            mIvLeafLeft = itemView.findViewById(R.id.iv_leaf_left);
            mIvLeafRight = itemView.findViewById(R.id.iv_leaf_right);
            mIvDot = itemView.findViewById(R.id.iv_dot);
            mIvWuYa = itemView.findViewById(R.id.iv_wu_ya);
            mTvRank = itemView.findViewById(R.id.tv_rank);
            mReSiDai = itemView.findViewById(R.id.re_sidai);
        }
    }
    /**
     * Replaces any earlier sentence listener, and passing null turns off the callback.
     */
    public void setOnClickSentenceItemListener(ClickSentenceItemListener listener) {
        this.mSenListener = listener;
    }
    /**
     * Called when a word row's text is tapped, after playback has been stopped.
     */
    public interface ClickSentenceItemListener {
        void clickSenItem(int position, QuesBean dataBean);
    }

}
