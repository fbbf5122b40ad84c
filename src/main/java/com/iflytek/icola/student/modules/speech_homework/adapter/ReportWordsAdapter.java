/*
 * Binds a speech-homework report list into a RecyclerView with three row kinds chosen by each
 * model's type: 0 is a header showing the whole card's rank and artwork, 1 is a group heading, and
 * any other type (2 in the data) is a word row with its own rank, audio button and text colour.
 * Word rows read their neighbours to find the end of each run of consecutive word rows; that last
 * row shows a summary dot and message. The message depends on whether any word in that run scored
 * below 85. Clicks are passed out through three optional listener interfaces, set once and read at
 * click time.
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

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.module_user_student.model.EnglishSpeechCardInfoResponse;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.speech_homework.vo.response.EnglishSpeechReportModel;
import com.iflytek.service.MediaService;

import java.util.List;

public class ReportWordsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<EnglishSpeechReportModel> mDatas;
    private Context mContext;
    /**
     * Count shown in the header's banner; the banner is hidden when this is zero or less.
     */
    private int mNoStandardCount;
    /**
     * Whole-card score; showRank maps it onto the same 60/70/85/100 bands used for single words.
     */
    private int mCardScore;
    /**
     * Shared scratch flag for the run being summarised; it is recomputed each time the last word
     * row of a run is bound, so it holds no lasting state between runs.
     */
    private boolean isHasRed = false; //有未达到优秀的单词
    /**
     * Only read when a run has a word below 85: a count of zero then leaves the summary dot and
     * text unchanged.
     */
    private int mExcellentCount; //优秀数量
    private ClickMyAudioItemListener mListener;
    private ClickSentenceItemListener mSenListener;
    private ClickStandardListener mStandardListener;
    private RecyclerView mRecyclerView;

    public ReportWordsAdapter(Context context, RecyclerView recyclerView, int noStandardCount, int excellentCount, int cardScore, List<EnglishSpeechReportModel> datas) {
        this.mContext = context;
        this.mDatas = datas;
        this.mNoStandardCount = noStandardCount;
        this.mExcellentCount = excellentCount;
        this.mCardScore = cardScore;
        this.mRecyclerView = recyclerView;
    }

    /**
     * Swaps in a new list and context and redraws every row; the counts and card score from the
     * constructor are kept, so the header still reflects the original values.
     */
    public void updateData(Context context, List<EnglishSpeechReportModel> datas) {
        this.mContext = context;
        this.mDatas = datas;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View headView;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        RecyclerView.ViewHolder holder = null;

        if (viewType == 0) {
            //头部
            headView = inflater.inflate(R.layout.student_layout_word_report_head_view, parent, false);
            headView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new HeadHolder(headView);
        } else if (viewType == 1) {
            //项布局头
            headView = inflater.inflate(R.layout.student_layout_item_head, parent, false);
            headView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new ItemHeadHolder(headView);
        } else {
            // Inflating with a null root drops the layout's root layout_ attributes, which is why
            // full-width, wrap-height params are set explicitly on the next line.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.student_report_word_item, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new WordViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The model is fetched for every row kind, so the list must hold an entry at each adapter
        // position even for heading rows; quesBean is only used by the word-row branch.
        final EnglishSpeechReportModel reportModel = mDatas.get(position);
        reportModel.getmScore();
        final EnglishSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean quesBean = reportModel.getQuesBean();
        if (holder instanceof HeadHolder) {
            final HeadHolder headHolder = (HeadHolder) holder;
            // Sets the visibility of the light image first, so the check below sees the visibility
            // for the current score band; it is hidden only below 60.
            showRank(headHolder, mCardScore);

            if (headHolder.mIvLight.getVisibility() == View.VISIBLE) {
                startRotateAnimation(headHolder.mIvLight);
            }

            // A new listener replaces the old one on each bind; the callback is looked up at click
            // time, so a listener set after binding still receives the click.
            headHolder.mTvDealWords.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mStandardListener != null) {
                        mStandardListener.clickRemoveStandard();
                    }
                }
            });

        } else if (holder instanceof ItemHeadHolder) {
            ((ItemHeadHolder) holder).ll_container.setVisibility(View.VISIBLE);
        } else if (holder instanceof WordViewHolder) {
            final WordViewHolder wordHolder = (WordViewHolder) holder;
            wordHolder.tv_sentence.setText(quesBean.getSource().getName());

            // Bands: below 60, 60–69, 70–84 and 85–100 give four rank labels, with only the top
            // band using the correct-answer colour; e.g. 84 gets the third label and the emphasis
            // colour, while 85 gets the top label.
            int wordScore = quesBean.getWordScore();

            if (wordScore < 60) {
                wordHolder.tv_rank.setText("待合格");
                wordHolder.tv_sentence.setTextColor(mContext.getResources().getColor(R.color.color_font_emphasize));
            } else if (wordScore < 70) {
                wordHolder.tv_rank.setText("合格");
                wordHolder.tv_sentence.setTextColor(mContext.getResources().getColor(R.color.color_font_emphasize));
            } else if (wordScore < 85) {
                wordHolder.tv_rank.setText("良好");
                wordHolder.tv_sentence.setTextColor(mContext.getResources().getColor(R.color.color_font_emphasize));
            } else if (wordScore <= 100) {
                wordHolder.tv_rank.setText("优秀");
                wordHolder.tv_sentence.setTextColor(mContext.getResources().getColor(R.color.color_font_correct));
            }
            // Shows the stop icon when the model says a local recording can be played; otherwise
            // the default audio icon.
            wordHolder.iv_my_audio.setBackgroundResource(reportModel.isCanPlayLocalUrl() ? R.drawable.student_icon_my_audio_stop : R.drawable.icon_my_audio);

            // A word row is last when it is the final item or the next item is not a word row
            // (type 2). Last rows get the closing background shape and show the summary container;
            // other rows hide it.
            boolean isLast;
            if (position < getItemCount() - 1) {
                if (getItemViewType(position + 1) == 2) {
                    isLast = false;
                } else {
                    isLast = true;
                }
            } else {
                isLast = true;
            }
            int res = isLast ? R.drawable.student_shape_item_last : R.drawable.student_shape_word_item;
            CommonUtils.setViewBackground(wordHolder.ll_word_or_sentence_container, res);

            wordHolder.ll_container.setVisibility(isLast ? View.VISIBLE : View.GONE);
            //设置状态文字
            if (isLast) {
                isHasRed = false;
                // Walks backwards from this last row over the unbroken run of word rows. With
                // types [0,1,2,2,2] and word scores 90, 80, 95 at positions 2–4: binding position
                // 4 checks 95, then 80 (below 85, so the flag is set), then 90, and stops at
                // position 1 because its type is 1.
                int i = position;
                // do-while checks the current row before testing its type; the current row is
                // already known to be a word row.
                do {
                    if (mDatas.get(i).getQuesBean().getWordScore() < 85) {
                        isHasRed = true;
                    }
                    i--;
                } while (i >= 0 && getItemViewType(i) == 2);
                showViewDotStatus(wordHolder);
            }
            // position and quesBean are captured at bind time, so the callback receives the values
            // from the latest bind of this holder.
            wordHolder.ll_rank.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reading playback is stopped before the listener runs, so the two kinds of
                    // audio do not play over each other. The holder's audio icon is passed on so
                    // the listener can change it.
                    MediaService.stopReading(mContext);
                    if (mListener != null) {
                        mListener.clickMyAudioItem(position, ((WordViewHolder) holder).iv_my_audio, quesBean);
                    }
                }
            });
            wordHolder.tv_sentence.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same order as the audio click: stop any reading, then notify the sentence
                    // listener if one is set.
                    MediaService.stopReading(mContext);
                    if (mSenListener != null) {
                        mSenListener.clickSenItem(position, quesBean);
                    }
                }
            });
        }
    }

    /**
     * Uses the flag set by the backward walk in onBindViewHolder, so it must only be called right
     * after that walk. With a word below 85 it shows the green dot and the praise text only when
     * at least one word is excellent; with none below 85 it always shows the blue dot and the
     * all-words-read text.
     */
    private void showViewDotStatus(WordViewHolder holder) {
        if (isHasRed) {
            String strReport = "标绿的单词完成得都挺不错哦~";
            if (mExcellentCount > 0) {
                holder.mViewDot.setBackgroundResource(R.drawable.student_shape_oval_green);
                holder.mTvDes.setText(strReport);
            }
        } else {
            holder.mTvDes.setText("单词全部会读啦！继续加油哦~");
            holder.mViewDot.setBackgroundResource(R.drawable.student_shape_oval_blue);
        }
    }

    /**
     * Each band sets the three face images, the ribbon background and which decorations appear.
     * Below 60 shows snow, dot and the wu-ya image and hides leaves and light. 60–84 hides those
     * through showViewGone and shows leaves and light. 85–100 also shows the three star lights. A
     * score above 100 matches no band, so the views keep their previous state.
     */
    private void showRank(HeadHolder headHolder, int cardScore) {
        if (cardScore < 60) {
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
        } else if (cardScore < 70) {
            headHolder.mTvRank.setText("合格");
            headHolder.mIvStarCenter.setBackgroundResource(R.drawable.student_icon_star_face_gray_center);
            headHolder.mIvStarLeft.setBackgroundResource(R.drawable.student_icon_star_face_left);
            headHolder.mIvStarRight.setBackgroundResource(R.drawable.student_icon_star_face_gray_right);

            // The two middle bands share this reset; the lowest and highest bands set the same
            // views one by one because they make some of them visible.
            showViewGone(headHolder);
            headHolder.mIvLeafLeft.setVisibility(View.VISIBLE);
            headHolder.mIvLeafRight.setVisibility(View.VISIBLE);
            headHolder.mIvLight.setVisibility(View.VISIBLE);
            headHolder.mReSiDai.setBackgroundResource(R.drawable.student_icon_sidai_red);
        } else if (cardScore < 85) {
            headHolder.mTvRank.setText("良好");
            headHolder.mIvStarCenter.setBackgroundResource(R.drawable.student_icon_star_face_center);
            headHolder.mIvStarLeft.setBackgroundResource(R.drawable.student_icon_star_face_left);
            headHolder.mIvStarRight.setBackgroundResource(R.drawable.student_icon_star_face_gray_right);

            showViewGone(headHolder);
            headHolder.mIvLeafLeft.setVisibility(View.VISIBLE);
            headHolder.mIvLeafRight.setVisibility(View.VISIBLE);
            headHolder.mIvLight.setVisibility(View.VISIBLE);
            headHolder.mReSiDai.setBackgroundResource(R.drawable.student_icon_sidai_red);

        } else if (cardScore <= 100) {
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

        // Runs after the band choice and does not depend on the score: any positive count shows
        // the banner with the count in its text.
        if (mNoStandardCount > 0) {
            headHolder.mNoStandardCount.setVisibility(View.VISIBLE);
            headHolder.mTvCount.setText("共有" + mNoStandardCount + "题待合格，立即去消灭吧~");
        } else {
            headHolder.mNoStandardCount.setVisibility(View.GONE);
        }
    }

    /**
     * Hides star lights, snow, dot and the wu-ya image together; it does not touch the leaves or
     * light, which callers set afterwards.
     */
    private void showViewGone(HeadHolder headHolder) {
        headHolder.mIvStarLight01.setVisibility(View.GONE);
        headHolder.mIvStarLight02.setVisibility(View.GONE);
        headHolder.mIvStarLight03.setVisibility(View.GONE);

        headHolder.mIvSnowLeft.setVisibility(View.GONE);
        headHolder.mIvSnowCenter.setVisibility(View.GONE);
        headHolder.mIvSnowRight.setVisibility(View.GONE);

        headHolder.mIvDot.setVisibility(View.GONE);
        headHolder.mIvWuYa.setVisibility(View.GONE);
    }

    //开始旋转动画
    public void startRotateAnimation(ImageView light) {
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator lin = new LinearInterpolator();
        rotateAnimation.setInterpolator(lin);
        rotateAnimation.setDuration(3000);//设置动画持续周期
        rotateAnimation.setRepeatCount(1);//设置重复次数
        light.setAnimation(rotateAnimation);
    }


    @Override
    public int getItemCount() {
        // Returns 0 for a null list, so RecyclerView never asks getItemViewType or
        // onBindViewHolder about a null list.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The model's type decides the layout directly, so its values must match the 0 / 1 / other
        // cases in onCreateViewHolder.
        return mDatas.get(position).getType();
    }


    /**
     * Holds the views of one word row, including the summary dot and text that only the last row
     * of a run shows.
     */
    class WordViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout ll_container;
        public View ll_rank;
        public TextView tv_sentence;
        public TextView tv_rank;
        public ImageView iv_my_audio;
        private RelativeLayout ll_word_or_sentence_container;
        private final TextView mTvDes;
        private final View mViewDot;


        public WordViewHolder(View view) {
            super(view);
            ll_word_or_sentence_container = (RelativeLayout) view.findViewById(R.id.ll_word_or_sentence_container);
            ll_rank = view.findViewById(R.id.ll_rank);
            tv_sentence = (TextView) view.findViewById(R.id.tv_sentence);
            tv_rank = (TextView) view.findViewById(R.id.tv_rank);
            iv_my_audio = (ImageView) view.findViewById(R.id.iv_my_audio);
            ll_container = (LinearLayout) view.findViewById(R.id.ll_container);
            mViewDot = view.findViewById(R.id.view_dot);
            mTvDes = (TextView) view.findViewById(R.id.tv_des);
        }
    }


    /**
     * Holds only the container that the bind step makes visible.
     */
    class ItemHeadHolder extends RecyclerView.ViewHolder {

        private final LinearLayout ll_container;

        public ItemHeadHolder(View inflate) {
            super(inflate);
            ll_container = (LinearLayout) inflate.findViewById(R.id.ll_container);
        }
    }


    /**
     * Holds every view that showRank switches between score bands, plus the banner and the button
     * that triggers ClickStandardListener.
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
        private ImageView mIvSnowCenter;
        private ImageView mIvSnowRight;
        private ImageView mIvDot;
        private ImageView mIvWuYa;
        private ImageView mIvLeafLeft;
        private ImageView mIvLeafRight;
        private TextView mTvRank;
        private final View mNoStandardCount;
        private TextView mTvDealWords;
        private TextView mTvCount;
        private final View mReSiDai;

        public HeadHolder(View view) {
            super(view);
            mIvLight = (ImageView) view.findViewById(R.id.iv_light);
            mIvStarCenter = (ImageView) view.findViewById(R.id.iv_star_center);
            mIvStarLeft = (ImageView) view.findViewById(R.id.iv_star_left);
            mIvStarRight = (ImageView) view.findViewById(R.id.iv_star_right);
            mIvStarLight01 = (ImageView) view.findViewById(R.id.iv_star_light_01);
            mIvStarLight02 = (ImageView) view.findViewById(R.id.iv_star_light_02);
            mIvStarLight03 = (ImageView) view.findViewById(R.id.iv_star_light_03);
            // The snow fields are assigned from ids 01, 02 and 03 in the order right, left,
            // centre; showRank always sets all three together.
            mIvSnowRight = (ImageView) view.findViewById(R.id.iv_snow_01);
            mIvSnowLeft = (ImageView) view.findViewById(R.id.iv_snow_02);
            mIvSnowCenter = (ImageView) view.findViewById(R.id.iv_snow_03);
            mIvLeafLeft = (ImageView) view.findViewById(R.id.iv_leaf_left);
            mIvLeafRight = (ImageView) view.findViewById(R.id.iv_leaf_right);
            mIvDot = (ImageView) view.findViewById(R.id.iv_dot);
            mIvWuYa = (ImageView) view.findViewById(R.id.iv_wu_ya);

            mTvRank = (TextView) view.findViewById(R.id.tv_rank);
            mTvDealWords = (TextView) view.findViewById(R.id.tv_deal_words);

            mNoStandardCount = view.findViewById(R.id.ll_no_standard_count);
            mTvCount = (TextView) view.findViewById(R.id.tv_count);

            mReSiDai = view.findViewById(R.id.re_sidai);

        }
    }

    /**
     * Called when a word row's rank area is tapped, after reading playback has been stopped; it
     * gets the row position, that row's audio icon and its question bean.
     */
    public interface ClickMyAudioItemListener {
        void clickMyAudioItem(int position, ImageView imageView, EnglishSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean quesBean);
    }

    /**
     * Keeps one listener; a later call replaces it, and null turns the callback off because the
     * click handler checks for null.
     */
    public void setOnClickMyAudioItemListener(ClickMyAudioItemListener listener) {
        this.mListener = listener;
    }

    /**
     * Called when a word row's word text is tapped, after reading playback has been stopped.
     */
    public interface ClickSentenceItemListener {
        void clickSenItem(int position, EnglishSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean quesBean);
    }

    /**
     * Keeps one listener; a later call replaces it, and null turns the callback off.
     */
    public void setOnClickSentenceItemListener(ClickSentenceItemListener onClickSentenceItemListener) {
        this.mSenListener = onClickSentenceItemListener;
    }

    /**
     * Called when the header's words button is tapped; it takes no arguments, so the listener must
     * get any data it needs elsewhere.
     */
    public interface ClickStandardListener {
        void clickRemoveStandard();
    }

    /**
     * Keeps one listener; a later call replaces it, and a null listener makes header taps do
     * nothing.
     */
    public void setOnClickStandardListener(ClickStandardListener clickStandardListener) {
        this.mStandardListener = clickStandardListener;
    }
}
