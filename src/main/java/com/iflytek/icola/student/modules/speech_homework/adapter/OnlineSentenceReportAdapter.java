/*
 * Shows an English speech report as a RecyclerView list in which each model's type picks the row:
 * 0 is a banner that maps the overall score to a rank text, face and ribbon drawables and a
 * rotating light; 1 is a section header; any other type is a sentence row. Sentence rows color
 * words whose per-word status is '0' or missing, show a rounded per-sentence rank, and pass taps
 * to the registered listeners after stopping MediaService reading. The last sentence row of each
 * run gets its own background and a word-status hint chosen by two flags given at construction.
 * updateData replaces the list, score and one flag, then rebinds all rows.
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

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.speech_homework.vo.response.EnglishSpeechOnlineReportModel;
import com.iflytek.icola.student.modules.speech_homework.vo.response.WorkDetailResponse;
import com.iflytek.service.MediaService;

import java.util.List;

/**
 * Keeps the models, overall score, the two word-status flags and three optional listeners; rows
 * read them at bind time, so a change shows only after a rebind.
 */
public class OnlineSentenceReportAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The overall score is set at construction and by updateData, and drives the head's rank text
     * and decorations.
     */
    private float mcSardScore;
    private Context mContext;
    private List<EnglishSpeechOnlineReportModel> mDatas;
    private ClickMyAudioItemListener mListener;
    private ClickSentenceItemListener mSenListener;
    private ClickPlayAllListener mPlayAllListener;
    /**
     * Together with the "0" flag below, picks the hint shown in showDotStatus; only this flag can
     * be replaced later through updateData.
     */
    private boolean mIsCellWordStatusContainOne;
    /**
     * Set only by the constructor; updateData leaves it as it was.
     */
    private boolean mIsCellWordStatusContainZero;


    public OnlineSentenceReportAdapter(Context context, float score, boolean iscellWordStatusContainOne,
                                       boolean ISCellWordStatusContainZero,
                                       List<EnglishSpeechOnlineReportModel> datas) {
        this.mContext = context;
        this.mcSardScore = score;
        this.mIsCellWordStatusContainOne = iscellWordStatusContainOne;
        this.mIsCellWordStatusContainZero = ISCellWordStatusContainZero;
        this.mDatas = datas;
    }

    /**
     * Swaps in the new list, context, score and "1" flag, then rebinds every row.
     */
    public void updateData(Context context, float score, boolean iscellWordStatusContainOne,
                           List<EnglishSpeechOnlineReportModel> data) {
        this.mContext = context;
        this.mcSardScore = score;
        this.mIsCellWordStatusContainOne = iscellWordStatusContainOne;
        this.mDatas = data;
        // notifyDataSetChanged rebinds every row, so the banner rank and the last-row hints pick
        // up the new score and flag.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // The view type comes from getItemViewType, which is the model's getType(); 0 and 1 are
        // the two header layouts and every other value falls through to the sentence layout.
        if (viewType == 0) {
            View head = inflater.inflate(R.layout.student_layout_online_sen_report_head_view,
                    parent, false);
            // Explicit params make the banner fill the width and wrap its height whatever the
            // inflated root declared.
            head.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                    .LayoutParams.WRAP_CONTENT));
            viewHolder = new HeadHolder(head);

        } else if (viewType == 1) {
            View headItem = inflater.inflate(R.layout.student_layout_sen_item_head, parent, false);
            headItem.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                    .LayoutParams.WRAP_CONTENT));
            viewHolder = new ItemHeadHolder(headItem);
        } else {
            // Inflating with a null root drops the layout root's own layout attributes, so the
            // params set on the next line are what give the row full width and wrapped height.
            View senView = LayoutInflater.from(parent.getContext()).inflate(R.layout.student_report_sentence_item,
                    null);
            senView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                    .LayoutParams.WRAP_CONTENT));
            viewHolder = new SenViewHolder(senView);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The model is fetched for every type, but its ReadBean is used only in the sentence
        // branch, so header models need no ReadBean.
        EnglishSpeechOnlineReportModel data = mDatas.get(position);
        data.getmScore();
        WorkDetailResponse.DataBean.QuesBeanX.QuesBean.ReadBean readBean = data.getReadBean();
        if (holder instanceof HeadHolder) {
            final HeadHolder realHolder = (HeadHolder) holder;
            // showRank must run first, because it sets the light's visibility, and the check below
            // starts the rotation only when that light is shown (scores from 60 to 100).
            showRank(realHolder, mcSardScore);
            if (realHolder.mIvLight.getVisibility() == View.VISIBLE) {
                startRotateAnimation(realHolder.mIvLight);
            }
            realHolder.mPlayAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mPlayAllListener != null) {
                        // The position passed is always 0, the banner's slot, together with the
                        // banner's play-all icon.
                        mPlayAllListener.clickPlayAll(0, realHolder.mIvPlayAll);
                    }
                }
            });

        } else if (holder instanceof ItemHeadHolder) {
            ItemHeadHolder realHolder = (ItemHeadHolder) holder;
            // Forced visible each bind so a reused header never keeps a hidden container.
            realHolder.ll_container.setVisibility(View.VISIBLE);
        } else if (holder instanceof SenViewHolder) {
            final SenViewHolder realHolder = (SenViewHolder) holder;
            String completeContent = readBean.getCompleteContent();
            String completeCellstatus = readBean.getCompleteCellstatus();


            // Words are cut on single spaces, and the i-th character of completeCellstatus is
            // taken as the i-th word's status.
            String[] labels = completeContent.split(" ");
            //高亮操作
            SpannableStringBuilder builder = new SpannableStringBuilder(completeContent);
            int count = 0;
            for (int i = 0; i < labels.length; i++) {
                //状态为0或缺少状态的需要标记颜色
                if (i > completeCellstatus.length() - 1 || completeCellstatus.charAt(i) == '0') {
                    ForegroundColorSpan yellowSpan = new ForegroundColorSpan(mContext.getResources().getColor(R
                            .color.color_font_correct));
                    builder.setSpan(yellowSpan, count, count + labels[i].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // The offset moves on by the word's length plus one space; this matches the text
                // only while words are separated by exactly one space.
                count = count + labels[i].length() + 1;

            }
            realHolder.tv_sentence.setText(builder);
            realHolder.iv_my_audio.setBackgroundResource(readBean.isPlaying() ? R.drawable
                    .student_icon_my_audio_stop : R.drawable.icon_my_audio);
            // The per-sentence score is rounded before it is ranked, so 59.5 shows 合格, whereas the
            // banner compares its raw float and would rank 59.5 as 待合格.
            int roundScore = (int) Math.round(readBean.getScore());
            if (roundScore < 60) {
                realHolder.tv_rank.setText("待合格");
            } else if (roundScore < 70) {
                realHolder.tv_rank.setText("合格");
            } else if (roundScore < 85) {
                realHolder.tv_rank.setText("良好");
            } else if (roundScore <= 100) {
                realHolder.tv_rank.setText("优秀");
            }

            //处理背景
            boolean large = position < getItemCount() - 1 && getItemViewType(position + 1) ==
                    2 ? false : true;
            CommonUtils.setViewBackground(realHolder.ll_word_or_sentence_container, large ? R.drawable
                    .student_shape_item_last : R.drawable.student_shape_word_item);
            // Only the last row of a run shows the bottom container, and only there is the
            // word-status hint worked out; other rows leave it hidden.
            realHolder.ll_container.setVisibility(large ? View.VISIBLE : View.GONE);
            if (large) {
                showDotStatus(realHolder);
            }
            realHolder.tv_sentence.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Any ongoing MediaService reading stops before either listener gets the tap,
                    // so two recordings never play at once from this list.
                    MediaService.stopReading(mContext);
                    if (mSenListener != null)
                        mSenListener.clickSenItem(position, readBean);
                }
            });
            realHolder.ll_rank.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MediaService.stopReading(mContext);
                    if (mListener != null)
                        mListener.clicMyAudioItem(position, realHolder.iv_my_audio, readBean);
                }
            });
        }
    }


    /**
     * 显示单词完成情况的提示
     *
     * @param holder
     */
    private void showDotStatus(SenViewHolder holder) {
        // Both views start out hidden, so the early return below leaves nothing shown.
        holder.mViewDot.setVisibility(View.INVISIBLE);
        holder.mTvDes.setVisibility(View.INVISIBLE);
        // Statuses with both 1 and 0 give a green dot and praise for the green words; a 1 without
        // any 0 shows nothing; no 1 at all gives a blue dot and the "all words read" text.
        if (mIsCellWordStatusContainOne) {
            if (!mIsCellWordStatusContainZero)
                return;
            holder.mViewDot.setBackgroundResource(R.drawable.student_shape_oval_green);
            holder.mTvDes.setText("标绿的单词完成得都挺不错哦~");
        } else {
            holder.mTvDes.setText("单词全部会读啦！继续加油哦~");
            holder.mViewDot.setBackgroundResource(R.drawable.student_shape_oval_blue);
        }
        holder.mViewDot.setVisibility(View.VISIBLE);
        holder.mTvDes.setVisibility(View.VISIBLE);
    }

    /**
     * 根据分数显示相对应的排名
     *
     * @param score
     */
    private void showRank(HeadHolder headHolder, float score) {
        // Thresholds test the raw float: under 60 gets the gray faces, snow, dot, crow and blue
        // ribbon with no leaves or light; 60 to under 70, and 70 to under 85, differ only in the
        // center face; 85 to 100 adds star lights. A score above 100 changes nothing, and a
        // negative one falls into the first branch.
        if (score < 60) {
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

        } else if (score < 70) {

            headHolder.mTvRank.setText("合格");
            headHolder.mIvStarCenter.setBackgroundResource(R.drawable.student_icon_star_face_gray_center);
            headHolder.mIvStarLeft.setBackgroundResource(R.drawable.student_icon_star_face_left);
            headHolder.mIvStarRight.setBackgroundResource(R.drawable.student_icon_star_face_gray_right);
            // Hides the star lights and the low-score decorations, which both middle ranks share.
            showViewGone(headHolder);
            headHolder.mIvLeafLeft.setVisibility(View.VISIBLE);
            headHolder.mIvLeafRight.setVisibility(View.VISIBLE);
            headHolder.mIvLight.setVisibility(View.VISIBLE);
            headHolder.mReSiDai.setBackgroundResource(R.drawable.student_icon_sidai_red);
        } else if (score < 85) {

            headHolder.mTvRank.setText("良好");
            headHolder.mIvStarCenter.setBackgroundResource(R.drawable.student_icon_star_face_center);
            headHolder.mIvStarLeft.setBackgroundResource(R.drawable.student_icon_star_face_left);
            headHolder.mIvStarRight.setBackgroundResource(R.drawable.student_icon_star_face_gray_right);
            showViewGone(headHolder);
            headHolder.mIvLeafLeft.setVisibility(View.VISIBLE);
            headHolder.mIvLeafRight.setVisibility(View.VISIBLE);
            headHolder.mIvLight.setVisibility(View.VISIBLE);
            headHolder.mReSiDai.setBackgroundResource(R.drawable.student_icon_sidai_red);
        } else if (score <= 100) {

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
     * 隐藏星光、雪花等特效
     *
     * @param headHolder
     */
    private void showViewGone(HeadHolder headHolder) {
        // Shared by the two middle ranks; the lowest and top ranks set these views themselves.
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
        // Turns a full circle around the view's center.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        //设置匀速
        rotateAnimation.setInterpolator(new LinearInterpolator());
        //设置时长
        rotateAnimation.setDuration(3000);
        //重复一次
        rotateAnimation.setRepeatCount(1);
        // Because repeat count is 1, the turn plays twice, about 6 seconds in all at 3000 ms each.
        imageView.setAnimation(rotateAnimation);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero items, so RecyclerView never calls getItemViewType, which does
        // not guard against null.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public int getItemViewType(int position) {

        // The model's type is the view type onCreateViewHolder switches on and that the last-row
        // test compares with 2.
        return mDatas.get(position).getType();
    }

    /**
     * Only one listener is kept; a later call replaces it, and null switches the callback off
     * because the click code checks for null.
     */
    public void setOnClickMyAudioItemListener(ClickMyAudioItemListener listener) {
        mListener = listener;
    }

    public void setOnClickSentenceItemListener(ClickSentenceItemListener listener) {
        mSenListener = listener;
    }

    public void setOnClickPlayAllListener(ClickPlayAllListener l) {
        this.mPlayAllListener = l;
    }

    public interface ClickMyAudioItemListener {
        /**
         * Gets the bound position, the row's audio icon, whose background shows the stop or play
         * drawable from isPlaying, and the row's ReadBean.
         */
        void clicMyAudioItem(int position, ImageView v, WorkDetailResponse.DataBean.QuesBeanX.QuesBean.ReadBean
                readBean);
    }

    public interface ClickSentenceItemListener {
        /**
         * Called when the sentence text is tapped, with the bound position and that row's
         * ReadBean.
         */
        void clickSenItem(int positon, WorkDetailResponse.DataBean.QuesBeanX.QuesBean.ReadBean readBean);
    }

    public interface ClickPlayAllListener {
        /**
         * Called from the banner's play-all area.
         */
        void clickPlayAll(int position, ImageView view);
    }

    /**
     * Holds the views of one sentence row; mTvDes and mViewDot are used only by showDotStatus on
     * the last row of a run.
     */
    class SenViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_sentence;
        public View ll_rank;
        public TextView tv_rank;
        public ImageView iv_my_audio;
        public LinearLayout ll_container;
        private RelativeLayout ll_word_or_sentence_container;
        private final TextView mTvDes;
        private final View mViewDot;

        public SenViewHolder(View itemView) {
            super(itemView);
            ll_word_or_sentence_container = (RelativeLayout) itemView.findViewById(R.id
                    .ll_word_or_sentence_container);
            ll_rank = itemView.findViewById(R.id.ll_rank);
            tv_sentence = (TextView) itemView.findViewById(R.id.tv_sentence);
            tv_rank = (TextView) itemView.findViewById(R.id.tv_rank);
            iv_my_audio = (ImageView) itemView.findViewById(R.id.iv_my_audio);
            ll_container = (LinearLayout) itemView.findViewById(R.id.ll_container);
            mViewDot = (View) itemView.findViewById(R.id.view_dot);
            mTvDes = (TextView) itemView.findViewById(R.id.tv_des);

        }
    }

    /**
     * Holds the banner views that showRank toggles by score, plus the play-all area and its icon.
     */
    class HeadHolder extends RecyclerView.ViewHolder {

        private ImageView mIvStarCenter;
        private ImageView mIvStarLeft;
        private ImageView mIvStarRight;
        private final ImageView mIvLight;
        private ImageView mIvStarLight01;
        private ImageView mIvStarLight02;
        private ImageView mIvStarLight03;
        private TextView mTvRank;
        private ImageView mIvSnowRight;

        private ImageView mIvSnowLeft;
        private ImageView mIvSnowCenter;
        private ImageView mIvDot;
        private ImageView mIvWuYa;
        private final View mReSiDai;
        private final LinearLayout mPlayAll;
        private ImageView mIvPlayAll;
        private ImageView mIvLeafLeft;
        private ImageView mIvLeafRight;


        public HeadHolder(View itemView) {
            super(itemView);
            mIvLight = (ImageView) itemView.findViewById(R.id.iv_light);
            mIvStarCenter = (ImageView) itemView.findViewById(R.id.iv_star_center);
            mIvStarLeft = (ImageView) itemView.findViewById(R.id.iv_star_left);
            mIvStarRight = (ImageView) itemView.findViewById(R.id.iv_star_right);
            mIvStarLight01 = (ImageView) itemView.findViewById(R.id.iv_star_light_01);
            mIvStarLight02 = (ImageView) itemView.findViewById(R.id.iv_star_light_02);
            mIvStarLight03 = (ImageView) itemView.findViewById(R.id.iv_star_light_03);
            mIvSnowRight = (ImageView) itemView.findViewById(R.id.iv_snow_01);
            mIvSnowLeft = (ImageView) itemView.findViewById(R.id.iv_snow_02);
            mIvSnowCenter = (ImageView) itemView.findViewById(R.id.iv_snow_03);
            mIvLeafLeft = (ImageView) itemView.findViewById(R.id.iv_leaf_left);
            mIvLeafRight = (ImageView) itemView.findViewById(R.id.iv_leaf_right);
            mIvDot = (ImageView) itemView.findViewById(R.id.iv_dot);
            mIvWuYa = (ImageView) itemView.findViewById(R.id.iv_wu_ya);
            mTvRank = (TextView) itemView.findViewById(R.id.tv_rank);
            mReSiDai = (View) itemView.findViewById(R.id.re_sidai);
            mPlayAll = (LinearLayout) itemView.findViewById(R.id.ll_play_all);
            mIvPlayAll = (ImageView) itemView.findViewById(R.id.iv_play_all);
        }
    }

    /**
     * The header row only makes its container visible at bind time.
     */
    class ItemHeadHolder extends RecyclerView.ViewHolder {

        private final LinearLayout ll_container;

        public ItemHeadHolder(View itemView) {
            super(itemView);
            ll_container = (LinearLayout) itemView.findViewById(R.id.ll_container);
        }
    }
}
