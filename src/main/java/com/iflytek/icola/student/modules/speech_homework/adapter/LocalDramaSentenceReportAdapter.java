/*
 * Turns a list of report models into a scrolling evaluation report with three row kinds, chosen by
 * each model's type: a head card showing the overall grade, item-head rows, and sentence rows.
 * Sentence rows color the words whose status character is '0' or missing, map the sentence score
 * to a grade label, and treat the final sentence of each run as the last row, which gets a
 * different background and a legend. The overall score and the two word-status flags from the
 * constructor are shared by every bind. Clicks are passed to three optional listeners that are
 * read at click time, so they can be set before or after binding.
 */
package com.iflytek.icola.student.modules.speech_homework.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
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
import com.iflytek.icola.module_user_student.model.EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ContentBean;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.speech_homework.vo.response.EnglishTrainingReportModel;
import com.iflytek.service.MediaService;

import java.util.List;

/**
 * @desc: 逐句精评结果Adapter
 */
public class LocalDramaSentenceReportAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<EnglishTrainingReportModel> mDatas;
    private Context mContext;
    private ClickMyAudioItemListener mListener;
    private ClickSentenceItemListener mSenListener;
    /**
     * Overall score shown on the head card; showRank turns it into a grade label and picks which
     * decorations are visible.
     */
    private float mcSardScore;
    /**
     * Together with the next flag, decides in showDotStatus whether the legend dot is green, blue
     * or hidden on the last sentence row of a run.
     */
    private boolean mIsCellWordStatusContainOne;
    private boolean mIsCellWordStatusContainZero;
    private ClickPlayAllListener mPlayAllListener;

    public LocalDramaSentenceReportAdapter(Context context,
                                           float cSardScore,
                                           boolean isCellWordStatusContainOne,
                                           boolean isCellWordStatusContainZero,
                                           List<EnglishTrainingReportModel> datas) {
        mContext = context;
        mcSardScore = cSardScore;
        mIsCellWordStatusContainOne = isCellWordStatusContainOne;
        mIsCellWordStatusContainZero = isCellWordStatusContainZero;
        mDatas = datas;
    }

    /**
     * Replaces only the context and the list, then notifyDataSetChanged rebinds every row against
     * the new data.
     */
    public void updateData(Context context,
                           float cSardScore,
                           boolean isCellWordStatusContainOne,
                           List<EnglishTrainingReportModel> datas) {
        mContext = context;
        mDatas = datas;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        RecyclerView.ViewHolder holder;
        // Row types come from getItemViewType: 0 inflates the head card, 1 an item-head row, and
        // any other value a sentence row.
        if (viewType == 0) {
            View headView = inflater.inflate(R.layout.student_layout_drama_sen_report_head_view, parent, false);
            headView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new HeadHolder(headView);
        } else if (viewType == 1) {
            View headView = inflater.inflate(R.layout.student_layout_sen_item_head, parent, false);
            headView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new ItemHeadHolder(headView);
        } else {
            View mItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.student_report_sentence_item, null);
            mItemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new SenViewHolder(mItemView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        EnglishTrainingReportModel baseModel = mDatas.get(position);
        baseModel.getmScore();
        ContentBean sentenceContentBean = baseModel.getContentBean();
        // The model is fetched before the type check, so every row type needs an entry at this
        // position, even when its content is not used.
        if (holder instanceof HeadHolder) {
            HeadHolder headHolder = (HeadHolder) holder;
            // showRank must run first, because it sets the light icon's visibility and the check
            // below only starts the rotation when that icon is shown, which happens for scores of
            // 60 to 100.
            showRank((HeadHolder) holder, mcSardScore);
            if (headHolder.mIvLight.getVisibility() == View.VISIBLE) {
                startRotateAnimation(headHolder.mIvLight);
            }

            headHolder.mPlayAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPlayAllListener != null) {
                        // Always passes position 0 with the play-all icon, so the listener can
                        // swap that icon's image.
                        mPlayAllListener.clickPlayAll(0, ((HeadHolder) holder).mIvPlayAll);
                    }
                }
            });
        } else if (holder instanceof ItemHeadHolder) {
            ((ItemHeadHolder) holder).ll_container.setVisibility(View.VISIBLE);
        } else if (holder instanceof SenViewHolder) {
            String completeContent = sentenceContentBean.getCompleteContent();
            // 0/1串
            String completeCellstatus = sentenceContentBean.getCompleteCellstatus();
            // Words are found by splitting on single spaces, and the j-th word is paired with the
            // j-th character of the status string. Empty tokens from double spaces still move
            // startIndex by one, so span offsets stay aligned with the original text.
            String[] split = completeContent.split(" ");

            int startIndex = 0;
            SpannableStringBuilder builder = new SpannableStringBuilder(completeContent);
            for (int j = 0; j < split.length; j++) {
                // 状态为0或没有状态的单词着色
                if (j > completeCellstatus.length() - 1 || completeCellstatus.charAt(j) == '0') {
                    builder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_font_correct)),
                            startIndex, startIndex + split[j].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // The +1 skips the separating space, so startIndex points at the next word's first
                // character.
                startIndex += split[j].length() + 1;
            }

            SenViewHolder senViewHolder = (SenViewHolder) holder;
            senViewHolder.tv_sentence.setText(builder);
            // The playing flag lives on the content bean, so the stop or play icon is redrawn
            // correctly when a recycled row is bound again.
            senViewHolder.iv_my_audio.setBackgroundResource(sentenceContentBean.isPlaying() ?
                    R.drawable.student_icon_my_audio_stop : R.drawable.icon_my_audio);
            //设置排名
            float rawScore = sentenceContentBean.getScore();
            // Uses the same bands as the head card: below 60, 60 to below 70, 70 to below 85, and
            // 85 to 100. A score above 100 matches no branch and leaves the label unchanged.
            if (rawScore < 60) {
                senViewHolder.tv_rank.setText("待合格");
            } else if (rawScore < 70) {
                senViewHolder.tv_rank.setText("合格");
            } else if (rawScore < 85) {
                senViewHolder.tv_rank.setText("良好");
            } else if (rawScore <= 100) {
                senViewHolder.tv_rank.setText("优秀");
            }

            boolean isLastItem = false;
            // A sentence row is the last one when it is the final item or the next row is not type
            // 2. Example: types [0,1,2,2,1,2] make positions 3 and 5 last rows.
            if (position < getItemCount() - 1) {
                if (getItemViewType(position + 1) == 2) {
                    isLastItem = false;
                } else {
                    isLastItem = true;
                }
            } else {
                isLastItem = true;
            }

            // Both the background and the container visibility are set in either case, so a
            // recycled holder does not keep the last-row look.
            CommonUtils.setViewBackground(senViewHolder.ll_word_or_sentence_container, isLastItem ? R.drawable.student_shape_item_last : R.drawable.student_shape_word_item);
            senViewHolder.ll_container.setVisibility(isLastItem ? View.VISIBLE : View.GONE);
            if (isLastItem) {
                showDotStatus((SenViewHolder) holder);
            }
            // The position and bean are captured when the row is bound, and the listener receives
            // them as they were then. Any running playback is stopped before the callback.
            senViewHolder.tv_sentence.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MediaService.stopReading(mContext);
                    if (mSenListener != null) {
                        mSenListener.clickSenItem(position, sentenceContentBean);
                    }
                }
            });
            // The whole rank area forwards to the my-audio listener together with the audio icon,
            // so the listener can toggle that icon's image.
            senViewHolder.ll_rank.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MediaService.stopReading(mContext);
                    if (mListener != null) {
                        mListener.clickMyAudioItem(position, ((SenViewHolder) holder).iv_my_audio, sentenceContentBean);
                    }
                }
            });
        }
    }

    /**
     * Hides the dot and text first, so a recycled row only shows them when a branch below turns
     * them on. Both flags true gives the green dot and its string resource. The first flag false
     * gives the blue dot and the all-words-read message. The first flag true with the second false
     * leaves both hidden.
     */
    private void showDotStatus(SenViewHolder holder) {
        holder.mViewDot.setVisibility(View.INVISIBLE);
        holder.mTvDes.setVisibility(View.INVISIBLE);
        if (mIsCellWordStatusContainOne) {
            if (mIsCellWordStatusContainZero) {
                holder.mViewDot.setBackgroundResource(R.drawable.student_shape_oval_green);
                holder.mTvDes.setText(mContext.getResources().getString(R.string.student_word_status_contain_green));
                holder.mViewDot.setVisibility(View.VISIBLE);
                holder.mTvDes.setVisibility(View.VISIBLE);
            }
        } else {
            holder.mTvDes.setText("单词全部会读啦！继续加油哦~");
            holder.mViewDot.setBackgroundResource(R.drawable.student_shape_oval_blue);
            holder.mViewDot.setVisibility(View.VISIBLE);
            holder.mTvDes.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets the grade text, the three star faces, the ribbon background, and which decorations are
     * visible. The below-60 band sets every view itself. The two middle bands hide the star
     * lights, snow, dot and wu-ya icons through showViewGone and then show the leaves and light.
     * Because each band sets all of these views, whatever a previous bind left behind is
     * overwritten.
     */
    private void showRank(HeadHolder holder, float rawScore) {
        if (rawScore < 60) {
            holder.mTvRank.setText("待合格");
            holder.mIvStarCenter.setBackgroundResource(R.drawable.student_icon_face_gray_center);
            holder.mIvStarLeft.setBackgroundResource(R.drawable.student_icon_face_gray_left);
            holder.mIvStarRight.setBackgroundResource(R.drawable.student_icon_face_gray_right);

            // Below 60 the rotating light stays hidden, so onBindViewHolder does not start its
            // animation.
            holder.mIvStarLight01.setVisibility(View.GONE);
            holder.mIvStarLight02.setVisibility(View.GONE);
            holder.mIvStarLight03.setVisibility(View.GONE);

            holder.mIvSnowLeft.setVisibility(View.VISIBLE);
            holder.mIvSnowCenter.setVisibility(View.VISIBLE);
            holder.mIvSnowRight.setVisibility(View.VISIBLE);

            holder.mIvDot.setVisibility(View.VISIBLE);
            holder.mIvWuYa.setVisibility(View.VISIBLE);

            holder.mIvLeafLeft.setVisibility(View.GONE);
            holder.mIvLeafRight.setVisibility(View.GONE);
            holder.mIvLight.setVisibility(View.GONE);

            holder.mReSiDai.setBackgroundResource(R.drawable.student_icon_sidai_blue);

        } else if (rawScore < 70) {
            holder.mTvRank.setText("合格");
            holder.mIvStarCenter.setBackgroundResource(R.drawable.student_icon_star_face_gray_center);
            holder.mIvStarLeft.setBackgroundResource(R.drawable.student_icon_star_face_left);
            holder.mIvStarRight.setBackgroundResource(R.drawable.student_icon_star_face_gray_right);
            showViewGone(holder);

            holder.mIvLeafLeft.setVisibility(View.VISIBLE);
            holder.mIvLeafRight.setVisibility(View.VISIBLE);
            holder.mIvLight.setVisibility(View.VISIBLE);

            holder.mReSiDai.setBackgroundResource(R.drawable.student_icon_sidai_red);

        } else if (rawScore < 85) {
            holder.mTvRank.setText("良好");
            holder.mIvStarCenter.setBackgroundResource(R.drawable.student_icon_star_face_center);
            holder.mIvStarLeft.setBackgroundResource(R.drawable.student_icon_star_face_left);
            holder.mIvStarRight.setBackgroundResource(R.drawable.student_icon_star_face_gray_right);
            showViewGone(holder);

            holder.mIvLeafLeft.setVisibility(View.VISIBLE);
            holder.mIvLeafRight.setVisibility(View.VISIBLE);
            holder.mIvLight.setVisibility(View.VISIBLE);

            holder.mReSiDai.setBackgroundResource(R.drawable.student_icon_sidai_red);

        } else if (rawScore <= 100) {
            holder.mTvRank.setText("优秀");
            holder.mIvStarCenter.setBackgroundResource(R.drawable.student_icon_star_face_center);
            holder.mIvStarLeft.setBackgroundResource(R.drawable.student_icon_star_face_left);
            holder.mIvStarRight.setBackgroundResource(R.drawable.student_icon_star_face_right);
            holder.mIvStarLight01.setVisibility(View.VISIBLE);
            holder.mIvStarLight02.setVisibility(View.VISIBLE);
            holder.mIvStarLight03.setVisibility(View.VISIBLE);

            holder.mIvSnowLeft.setVisibility(View.GONE);
            holder.mIvSnowCenter.setVisibility(View.GONE);
            holder.mIvSnowRight.setVisibility(View.GONE);

            holder.mIvDot.setVisibility(View.GONE);
            holder.mIvWuYa.setVisibility(View.GONE);

            holder.mIvLeafLeft.setVisibility(View.VISIBLE);
            holder.mIvLeafRight.setVisibility(View.VISIBLE);
            holder.mIvLight.setVisibility(View.VISIBLE);

            holder.mReSiDai.setBackgroundResource(R.drawable.student_icon_sidai_red);

        }
    }

    /**
     * Shared by the two middle grade bands: it hides the star lights, snow, dot and wu-ya views,
     * and the caller then shows the leaves and light itself.
     */
    private void showViewGone(HeadHolder holder) {
        holder.mIvStarLight01.setVisibility(View.GONE);
        holder.mIvStarLight02.setVisibility(View.GONE);
        holder.mIvStarLight03.setVisibility(View.GONE);

        holder.mIvSnowLeft.setVisibility(View.GONE);
        holder.mIvSnowCenter.setVisibility(View.GONE);
        holder.mIvSnowRight.setVisibility(View.GONE);

        holder.mIvDot.setVisibility(View.GONE);
        holder.mIvWuYa.setVisibility(View.GONE);
    }

    /**
     * 为图片添加旋转动画
     */
    public void startRotateAnimation(ImageView imageView) {
        // Rotates from 0 to 360 degrees around the view's own center, because both pivots are 0.5
        // of the view's size.
        RotateAnimation rotateAnim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);// 设置旋转动画
        LinearInterpolator lin = new LinearInterpolator();// 设置插值器
        rotateAnim.setInterpolator(lin);
        rotateAnim.setDuration(3000);// 设置动画持续周期
        // A repeat count of 1 plays the turn twice, about six seconds in all at 3000 ms per turn,
        // after which the rotation stops.
        rotateAnim.setRepeatCount(1);// 设置重复次数
        imageView.setAnimation(rotateAnim);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView asks for no rows before data is
        // supplied.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Unlike getItemCount, this reads the list without a null check. The RecyclerView only
        // calls it for positions below getItemCount, so it is not reached while the list is null.
        EnglishTrainingReportModel baseModel = mDatas.get(position);
        return baseModel.getType();
    }

    /**
     * Holds every view of the head card that showRank and the play-all button use. All of them are
     * looked up once when the holder is created.
     */
    class HeadHolder extends RecyclerView.ViewHolder {

        private final ImageView mIvLight;
        private ImageView mIvStarCenter;
        private ImageView mIvStarLeft;
        private ImageView mIvStarRight;

        private ImageView mIvStarLight01;
        private ImageView mIvStarLight02;
        private ImageView mIvStarLight03;

        private ImageView mIvSnowLeft;
        private ImageView mIvSnowRight;
        private ImageView mIvSnowCenter;

        private ImageView mIvLeafLeft;
        private ImageView mIvLeafRight;

        private ImageView mIvDot;
        private ImageView mIvWuYa;
        private TextView mTvRank;
        private TextView mTvDes;
        private final View mReSiDai;
        private final LinearLayout mPlayAll;
        private ImageView mIvPlayAll;

        public HeadHolder(@NonNull View itemView) {
            super(itemView);

            mIvLight = itemView.findViewById(R.id.iv_light);

            mIvStarCenter = itemView.findViewById(R.id.iv_star_center);
            mIvStarLeft = itemView.findViewById(R.id.iv_star_left);
            mIvStarRight = itemView.findViewById(R.id.iv_star_right);

            mIvStarLight01 = itemView.findViewById(R.id.iv_star_light_01);
            mIvStarLight02 = itemView.findViewById(R.id.iv_star_light_02);
            mIvStarLight03 = itemView.findViewById(R.id.iv_star_light_03);

            // The snow view ids are not in left/center/right order: snow_01 is the right view,
            // snow_02 the left, and snow_03 the center.
            mIvSnowRight = itemView.findViewById(R.id.iv_snow_01);
            mIvSnowLeft = itemView.findViewById(R.id.iv_snow_02);
            mIvSnowCenter = itemView.findViewById(R.id.iv_snow_03);

            mIvLeafLeft = itemView.findViewById(R.id.iv_leaf_left);
            mIvLeafRight = itemView.findViewById(R.id.iv_leaf_right);
            mIvDot = itemView.findViewById(R.id.iv_dot);
            mIvWuYa = itemView.findViewById(R.id.iv_wu_ya);
            mTvRank = itemView.findViewById(R.id.tv_rank);
            mTvDes = itemView.findViewById(R.id.tv_des);

            mReSiDai = itemView.findViewById(R.id.re_sidai);
            mPlayAll = itemView.findViewById(R.id.ll_play_all);
            mIvPlayAll = itemView.findViewById(R.id.iv_play_all);
        }
    }

    /**
     * Only used to make its container visible on bind; the row shows no per-item data.
     */
    class ItemHeadHolder extends RecyclerView.ViewHolder {

        private final LinearLayout ll_container;

        public ItemHeadHolder(@NonNull View itemView) {
            super(itemView);
            ll_container = itemView.findViewById(R.id.ll_container);
        }
    }

    /**
     * The last-row background, the legend container and the dot views are switched per bind, based
     * on the row's position within its run of sentences.
     */
    class SenViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout ll_word_or_sentence_container;
        public View ll_rank;
        public ImageView iv_my_audio;
        public TextView tv_sentence;
        public TextView tv_rank;
        public LinearLayout ll_container;
        private final View mViewDot;
        private final TextView mTvDes;

        public SenViewHolder(@NonNull View itemView) {
            super(itemView);
            ll_word_or_sentence_container = itemView.findViewById(R.id.ll_word_or_sentence_container);
            ll_rank = itemView.findViewById(R.id.ll_rank);
            tv_sentence = itemView.findViewById(R.id.tv_sentence);
            tv_rank = itemView.findViewById(R.id.tv_rank);
            iv_my_audio = itemView.findViewById(R.id.iv_my_audio);
            ll_container = itemView.findViewById(R.id.ll_container);
            mViewDot = itemView.findViewById(R.id.view_dot);
            mTvDes = itemView.findViewById(R.id.tv_des);
        }
    }

    /**
     * Receives the bound position, the audio icon to update, and the sentence's content bean.
     */
    public interface ClickMyAudioItemListener {
        void clickMyAudioItem(int position, ImageView imageView, ContentBean contentBean);
    }

    /**
     * Called when the sentence text is tapped, after any running playback is stopped.
     */
    public interface ClickSentenceItemListener {
        void clickSenItem(int position, ContentBean contentBean);
    }

    /**
     * Receives position 0 and the head card's play-all icon.
     */
    public interface ClickPlayAllListener {
        void clickPlayAll(int position, ImageView imageView);
    }

    /**
     * A single listener is kept, and a later call replaces it. Passing null makes taps do nothing,
     * because the field is checked at click time.
     */
    public void setOnClickMyAudioItemListener(ClickMyAudioItemListener listener) {
        mListener = listener;
    }

    public void setOnClickSentenceItemListener(ClickSentenceItemListener listener) {
        mSenListener = listener;
    }

    public void setOnClickPlayAllListener(ClickPlayAllListener listener) {
        mPlayAllListener = listener;
    }
}
