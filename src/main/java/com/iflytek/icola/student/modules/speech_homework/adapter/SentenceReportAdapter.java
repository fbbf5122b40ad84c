/*
 * Renders a RecyclerView report from a list of EnglishSpeechReportModel entries, where each
 * entry's getType value picks one of three row kinds: a head card with an overall rank, a group
 * header, and a sentence row. The head card draws its tier art from the score passed in. Each
 * sentence row colors its words from a per-word status string and shows its own rank for its
 * score. A sentence row that ends a run of sentence rows gets a closing background and, through
 * showDotStatus, a hint driven by the two word-status flags. Taps stop MediaService reading where
 * the row listeners are concerned and are passed to three listener interfaces, which stay null
 * until their setters run.
 */
package com.iflytek.icola.student.modules.speech_homework.adapter;

import android.annotation.SuppressLint;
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
import com.iflytek.icola.module_user_student.model.EnglishSpeechCardInfoResponse;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.speech_homework.vo.response.EnglishSpeechReportModel;
import com.iflytek.service.MediaService;

import java.util.List;

/**
 * Holds one list of models and rebinds all rows on updateData; row kinds come only from each
 * model's type, so the order of the list decides where head cards, group headers and sentence rows
 * appear.
 */
public class SentenceReportAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type codes compared against each model's getType value; onCreateViewHolder treats any
     * code other than 0 and 1 as a sentence row, and ITEM_SEN_ITEM is checked when deciding
     * whether a sentence row closes its run.
     */
    final int ITEM_HEAD = 0;
    final int ITEM_HEAD_ITEM = 1;
    final int ITEM_SEN_ITEM = 2;
    /**
     * Listeners start null and are set through the setters near the end of the class; each click
     * handler checks for null, so rows still bind and click without them.
     */
    private ClickMyAudioItemListener mListener;
    private ClickSentenceItemListener mSenListener;

    private ClickPlayAllListener mPlayAllListener;

    private Context mContext;
    /**
     * Word-status flags read only by showDotStatus, for the sentence row that closes a run.
     */
    private boolean mIsCellWordStatusContainone;
    /**
     * Overall score that showRank maps to a tier of the head card; a value above 100 matches no
     * tier there.
     */
    private float mcSardScore;
    private boolean mIsCellWordStatusContainZero;
    /**
     * Held by reference to the caller's list; getItemCount treats null as empty, while
     * getItemViewType and onBindViewHolder index it directly.
     */
    private List<EnglishSpeechReportModel> mDatas;

    /**
     * The score and both word-status flags are set here; updateData replaces the context, the list,
     * the score and the "1" flag.
     */
    public SentenceReportAdapter(Context context, float mcSardScore, boolean isCellWordStatusContainone, boolean isCellWordStatusContainZero,List<EnglishSpeechReportModel> list) {
        mContext = context;
        this.mcSardScore = mcSardScore;
        mIsCellWordStatusContainone = isCellWordStatusContainone;
        mIsCellWordStatusContainZero=isCellWordStatusContainZero;
        mDatas=list;
    }



    /**
     * Replaces the context, the list, the score and the "1" flag, then rebinds every row.
     */
    public void updateData(Context context, float mcSardScore, boolean isCellWordStatusContainone, List<EnglishSpeechReportModel> list) {
        mContext = context;
        this.mcSardScore = mcSardScore;
        mIsCellWordStatusContainone = isCellWordStatusContainone;
        mDatas=list;
        // Rebinding every row means the head card's tier and the closing hints are redrawn from
        // the new score and flag.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Type 0 gives the head card, 1 the group header, and every other value falls through to
        // default and becomes a sentence row.
        switch (viewType) {
            case ITEM_HEAD:
                View cardHeadView = inflater.inflate(R.layout.student_layout_sen_report_head_view, parent, false);
                cardHeadView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                holder = new HeadHolder(cardHeadView);
                break;
            case ITEM_HEAD_ITEM:
                View itemView = inflater.inflate(R.layout.student_layout_sen_item_head, parent, false);
                itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                holder = new ItemHeadHolder(itemView);
                break;
            default:
                // Inflated with a null root, so the layout's own root params are not applied; the
                // next step sets match-parent width and wrap-content height explicitly.
                View senItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.student_report_sentence_item,
                        null);

               senItemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                holder = new SenViewHolder(senItemView);
                break;

        }
        return holder;
    }


    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        // The model and its content bean are fetched for every row kind, though only the sentence
        // branch reads the bean.
        EnglishSpeechReportModel model = mDatas.get(position);
        model.getmScore();

        final EnglishSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ContentBean contentBean = model.getContentBean();
        if (holder instanceof HeadHolder) {
            HeadHolder headHolder = (HeadHolder) holder;
            // showRank makes iv_light visible only for scores from 60 up to 100, so the check
            // below starts the rotation only in those tiers.
            showRank(headHolder, mcSardScore);
            if (headHolder.mIvLight.getVisibility()==View.VISIBLE){
                startRotateAnimation(headHolder.mIvLight);
            }
            // A new listener is set on each bind; it passes 0 and this card's play-all icon to the
            // play-all listener.
            headHolder.mPlayAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mPlayAllListener!=null){
                        mPlayAllListener.clickPlayAll(0,(((HeadHolder) holder).mIvPlayAll));
                    }
                }
            });
        } else if (holder instanceof ItemHeadHolder) {

            ((ItemHeadHolder) holder).ll_container.setVisibility(View.VISIBLE);


        } else if (holder instanceof SenViewHolder) {
            // Words are colored by index: character i of the status string belongs to the i-th
            // space-separated word, and a word is colored when its character is '0' or the string
            // is too short to reach it.
            String completeContent = contentBean.getCompleteContent();
            String completeCellstatus = contentBean.getCompleteCellstatus();

            String[] sentences = completeContent.split(" ");
            SpannableStringBuilder builder = new SpannableStringBuilder(completeContent);
            int start = 0;
            for (int i = 0; i < sentences.length; i++) {
                //标色：状态为0或没有状态的单词
                if (i > completeCellstatus.length() - 1 || completeCellstatus.charAt(i) == '0') {
                    builder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_font_correct)), start, start + sentences[i].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // Adding 1 skips the single space; for a double space split yields an empty token,
                // whose length 0 plus 1 still keeps start aligned with the text.
                start += (sentences[i].length() + 1);
            }

            SenViewHolder senViewHolder = (SenViewHolder) holder;
            senViewHolder.tv_sentence.setText(builder);
            // The icon follows the bean's playing flag at bind time, so a change to that flag
            // shows only after this row is bound again.
            senViewHolder.iv_my_audio.setBackgroundResource(contentBean.isPlaying() ? R.drawable.student_icon_my_audio_stop : R.drawable.icon_my_audio);

            //设置句子等级
            float score = contentBean.getScore();
            // Same thresholds as showRank: below 60, below 70, below 85, then up to 100; a score
            // above 100 matches no branch and leaves the rank text unchanged.
            if (score < 60.0F) {
                senViewHolder.tv_rank.setText("待合格");
            } else if (score < 70.0F) {
                senViewHolder.tv_rank.setText("合格");
            } else if (score < 85.0F) {
                senViewHolder.tv_rank.setText("良好");
            } else if (score <= 100.0F) {
                senViewHolder.tv_rank.setText("优秀");

            }

            boolean currentPositionLast = false;

            // A row closes its run when it is the final item or the next item is not a sentence
            // row. Example with types [0,1,2,2,1,2]: position 3 closes a run because position 4
            // has type 1, and position 5 closes one as the last item. The position check comes
            // first, so position + 1 is never looked up past the end.
            if (position >= getItemCount() - 1 || getItemViewType(position + 1) != ITEM_SEN_ITEM) {
                currentPositionLast = true;
            }

            //背景
            CommonUtils.setViewBackground(senViewHolder.ll_word_or_sentence_container,
                    currentPositionLast ?
                            R.drawable.student_shape_item_last :
                            R.drawable.student_shape_word_item);

            // Visibility is set in both cases because holders are recycled and a row that closed a
            // run before may now sit in the middle of one.
            senViewHolder.ll_container.setVisibility(currentPositionLast ?
                    View.VISIBLE : View.GONE);
            if(currentPositionLast){
                showDotStatus(senViewHolder);
            }


            //朗读句子
            senViewHolder.tv_sentence.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Reading is stopped on every tap of the sentence text, before and regardless
                    // of whether a sentence listener is set.
                    MediaService.stopReading(mContext);
                    if (mSenListener != null) {
                        // position and contentBean are the values captured when this row was
                        // bound.
                        mSenListener.clickSenItem(position, contentBean);
                    }
                }
            });

            //朗读录音
            senViewHolder.ll_rank.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The recording tap stops MediaService reading the same way, then hands the
                    // listener this row's audio icon.
                    MediaService.stopReading(mContext);
                    if (mListener != null) {

                        mListener.clickMyAudioItem(position, ((SenViewHolder) holder).iv_my_audio, contentBean);
                    }
                }
            });
        }
    }

    /**
     * The dot and description are first set to INVISIBLE, which keeps their space in the layout.
     * They are then restyled and shown by the flags. When the "one" flag is set but the "zero" flag is not,
     * the texts and backgrounds stay as they were last set.
     */
    private void showDotStatus(SenViewHolder senViewHolder) {
        senViewHolder.mViewDot.setVisibility(View.INVISIBLE);
        senViewHolder.mTvDes.setVisibility(View.INVISIBLE);

        // The green hint needs both flags; the blue hint shows whenever the "one" flag is clear,
        // whatever the "zero" flag holds.
        if (mIsCellWordStatusContainone) {
          if(mIsCellWordStatusContainZero){
              senViewHolder.mViewDot.setBackgroundResource(R.drawable.student_shape_oval_green);
              senViewHolder.mTvDes.setText("标绿的单词完成得都挺不错哦~");
              senViewHolder.mViewDot.setVisibility(View.VISIBLE);
              senViewHolder.mTvDes.setVisibility(View.VISIBLE);
          }
        }else{
            senViewHolder.mTvDes.setText("课文全部会读啦！继续加油哦~");
            senViewHolder.mViewDot.setBackgroundResource(R.drawable.student_shape_oval_blue);
            senViewHolder.mViewDot.setVisibility(View.VISIBLE);
            senViewHolder.mTvDes.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Maps the score to one of four tiers, setting the rank text, the three face images, the
     * ribbon background and the visibility of every decoration, so a recycled head card keeps
     * nothing from a previous tier. The parameter shadows the field of the same name, which is
     * what the caller passes.
     */
    private void showRank(HeadHolder holder, float mcSardScore) {
        // Below 60: gray faces with snow, dot and mIvWuYa shown, and star lights, leaves and
        // iv_light hidden, so no rotation starts for this tier.
        if (mcSardScore < 60.0F) {
            holder.mTvRank.setText("待合格");
            holder.mIvStarCenter.setBackgroundResource(R.drawable.student_icon_face_gray_center);
            holder.mIvStarLeft.setBackgroundResource(R.drawable.student_icon_face_gray_left);
            holder.mIvStarRight.setBackgroundResource(R.drawable.student_icon_face_gray_right);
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
        } else if (mcSardScore < 70.0F) {
            holder.mTvRank.setText("合格");
            holder.mIvStarCenter.setBackgroundResource(R.drawable.student_icon_star_face_gray_center);
            holder.mIvStarLeft.setBackgroundResource(R.drawable.student_icon_star_face_left);
            holder.mIvStarRight.setBackgroundResource(R.drawable.student_icon_star_face_gray_right);
            showViewGone(holder);
            holder.mIvLeafLeft.setVisibility(View.VISIBLE);
            holder.mIvLeafRight.setVisibility(View.VISIBLE);
            holder.mIvLight.setVisibility(View.VISIBLE);
            holder.mReSiDai.setBackgroundResource(R.drawable.student_icon_sidai_red);

        } else if (mcSardScore < 85.0F) {
            holder.mTvRank.setText("良好");
            holder.mIvStarCenter.setBackgroundResource(R.drawable.student_icon_star_face_center);
            holder.mIvStarLeft.setBackgroundResource(R.drawable.student_icon_star_face_left);
            holder.mIvStarRight.setBackgroundResource(R.drawable.student_icon_star_face_gray_right);
            showViewGone(holder);
            holder.mIvLeafLeft.setVisibility(View.VISIBLE);
            holder.mIvLeafRight.setVisibility(View.VISIBLE);
            holder.mIvLight.setVisibility(View.VISIBLE);
            holder.mReSiDai.setBackgroundResource(R.drawable.student_icon_sidai_red);

        } else if (mcSardScore <= 100.0F) {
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
     * Hides the star lights and the decorations of the lowest tier; the two middle tiers call it
     * and then show the leaves and the light themselves.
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
     * 灯光旋转动画
     */
    public void startRotateAnimation(ImageView ivLight) {
        // 灯光图片旋转动画
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // The rotation pivots on the image center (0.5 of its own width and height), and the
        // linear interpolator keeps the turning speed constant.
        LinearInterpolator interpolator = new LinearInterpolator();  //插值器
        rotateAnimation.setInterpolator(interpolator);
        rotateAnimation.setDuration(3000);
        // A repeat count of 1 adds one more run, so iv_light makes two full turns over 6000 ms in
        // total and then stops.
        rotateAnimation.setRepeatCount(1); //重复一次
        //启动动画
        ivLight.setAnimation(rotateAnimation);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are requested before data is set.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public int getItemViewType(int position) {

        // The type comes straight from the model; values other than 0, 1 and 2 still get a
        // sentence holder through the default case, and onBindViewHolder then picks its branch by
        // holder class, not by this value.
        return mDatas.get(position).getType();
    }

    /**
     * Holds the head card's views: rank text, three faces, the decorations switched per tier, the
     * ribbon, and the play-all button with its icon.
     */
    class HeadHolder extends RecyclerView.ViewHolder {

        private final ImageView mIvLight;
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
        private final View mViewDot;
        private TextView mTvDes;
        private final View mReSiDai;
        private final LinearLayout mPlayAll;
        private ImageView mIvPlayAll;

        public HeadHolder(@NonNull View itemView) {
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
            mViewDot = itemView.findViewById(R.id.view_dot);
            mTvDes = (TextView) itemView.findViewById(R.id.tv_des);
            mReSiDai = itemView.findViewById(R.id.re_sidai);
            mPlayAll = (LinearLayout) itemView.findViewById(R.id.ll_play_all);
            mIvPlayAll = (ImageView) itemView.findViewById(R.id.iv_play_all);
        }
    }

    /**
     * Group header row; binding only makes its ll_container visible.
     */
    class ItemHeadHolder extends RecyclerView.ViewHolder {
        private final LinearLayout ll_container;

        public ItemHeadHolder(View itemView) {
            super(itemView);
            ll_container = (LinearLayout) itemView.findViewById(R.id.ll_container);
        }
    }

    /**
     * Sentence row views; ll_container, mViewDot and mTvDes form the closing hint area that is
     * shown only on the row that ends a run.
     */
    class SenViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout ll_word_or_sentence_container;
        public View ll_rank;
        public TextView tv_sentence;
        public TextView tv_rank;
        public ImageView iv_my_audio;
        public LinearLayout ll_container;
        private final View mViewDot;
        private final TextView mTvDes;


        public SenViewHolder(View itemView) {
            super(itemView);
            ll_word_or_sentence_container = (RelativeLayout) itemView.findViewById(R.id.ll_word_or_sentence_container);
            this.ll_rank = itemView.findViewById(R.id.ll_rank);
            tv_sentence = (TextView) itemView.findViewById(R.id.tv_sentence);
            tv_rank = (TextView) itemView.findViewById(R.id.tv_rank);
            iv_my_audio = (ImageView) itemView.findViewById(R.id.iv_my_audio);
            this.ll_container = (LinearLayout) itemView.findViewById(R.id.ll_container);
            this.mViewDot = itemView.findViewById(R.id.view_dot);
            this.mTvDes = (TextView) itemView.findViewById(R.id.tv_des);

        }
    }

    /**
     * 点击句子报告中我的录音播放按钮事件
     */
    public interface ClickMyAudioItemListener {
        /**
         * iv is the row's iv_my_audio, passed so the listener can change its image; pos and
         * contentBean are the values captured at bind time.
         */
        void clickMyAudioItem(int pos, ImageView iv, EnglishSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ContentBean contentBean);
    }

    /**
     * Replaces any earlier listener; with null, taps on the recording area still stop MediaService
     * reading but reach no listener.
     */
    public void setOnClickMyAudioItemListener(ClickMyAudioItemListener listener) {
        mListener = listener;
    }

    /**
     * 点击句子报告中句子播放按钮事件
     */
    public interface ClickSentenceItemListener {
        /**
         * Called from a tap on the sentence text, after MediaService reading is stopped.
         */
        void clickSenItem(int pos, EnglishSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ContentBean contentBean);
    }

    /**
     * Replaces any earlier listener; with null, sentence taps only stop MediaService reading.
     */
    public void setOnClickSentenceItemListener(ClickSentenceItemListener listener) {
        mSenListener = listener;
    }


    /**
     * 点击句子报告中全部播放按钮事件
     */
    public interface ClickPlayAllListener {
        /**
         * The shown head-card handler passes 0 as pos and the card's play-all icon as iv.
         */
        void clickPlayAll(int pos, ImageView iv);
    }

    /**
     * Unlike the two row listeners, the play-all tap does not stop MediaService reading before
     * calling this listener.
     */
    public void setOnClickPlayAllListener(ClickPlayAllListener listener) {
        mPlayAllListener = listener;
    }
}
