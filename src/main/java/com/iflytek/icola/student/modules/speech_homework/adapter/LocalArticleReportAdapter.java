/*
 * Renders a speech assessment report as a RecyclerView list of three row kinds, chosen by each
 * EnglishArticleModel's getType. Type 0 is a header whose rank, face icons and decorations come
 * from the overall score. Type 1 is a section header. Any other type is a sentence row that
 * colours words by their status characters and shows a per-sentence rank. The last sentence row of
 * each run also shows a legend chosen by two boolean flags. Taps go out through two listener
 * interfaces registered by setters, and updateData swaps the inputs and rebinds every row.
 */
package com.iflytek.icola.student.modules.speech_homework.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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
import com.iflytek.icola.module_user_student.model.SentenceModel;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.speech_homework.vo.response.EnglishArticleModel;
import com.iflytek.service.MediaService;

import java.util.List;

/**
 * des:逐句评测
 */
public class LocalArticleReportAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used to inflate rows, read colours and strings, and stop playback in MediaService;
     * updateData can replace it.
     */
    private Context mContext;
    /**
     * Overall score read only by showRank when binding the type 0 header; it is not taken from any
     * row's model.
     */
    private float mcSardScore;
    /**
     * Read only by showDotStatus, together with the next flag, to pick which legend the last
     * sentence row shows.
     */
    private boolean mIsCellWordStatusContainone;
    private boolean mIsCellWordStatusContainZero;
    /**
     * Backing list; each entry's getType decides its row kind, and a null list yields zero rows.
     */
    private List<EnglishArticleModel> mDatas;
    private ClickSentenceItemListener mSenListener;
    private ClickPlayAllListener mPlayAllListener;

    /**
     * Receives the tapped row's adapter position and that row's SentenceModel after reading
     * playback has been stopped.
     */
    public interface ClickSentenceItemListener {
        void clickSenItem(int position, SentenceModel sentenceModel);
    }

    /**
     * The position argument is always 0 here; the header's play icon is passed so the listener can
     * change it.
     */
    public interface ClickPlayAllListener {
        void clickPlayAll(int position, ImageView playAll);
    }

    public LocalArticleReportAdapter(Context context,
                                     float pScore,
                                     boolean isCellWordStatusContainone,
                                     boolean isCellWordStatusContainZero,
                                     List<EnglishArticleModel> datas) {
        this.mContext = context;
        this.mcSardScore = pScore;
        this.mIsCellWordStatusContainone = isCellWordStatusContainone;
        this.mIsCellWordStatusContainZero = isCellWordStatusContainZero;
        this.mDatas = datas;
    }

    /**
     * Replaces the context, score, contain-one flag and list, but mIsCellWordStatusContainZero
     * keeps its constructor value; notifyDataSetChanged then rebinds the header and legend with
     * the new values.
     */
    public void updateData(Context context, float pScore, boolean isCellWordStatusContainone, List<EnglishArticleModel> datas) {
        this.mContext = context;
        this.mcSardScore = pScore;
        this.mIsCellWordStatusContainone = isCellWordStatusContainone;
        this.mDatas = datas;
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The viewType value comes from getItemViewType, so it is the model's own type number.
        LayoutInflater inflater = LayoutInflater.from(mContext);
        RecyclerView.ViewHolder holder;
        if (viewType == 0) {
            View item = inflater.inflate(R.layout.student_layout_drama_sen_report_head_view, parent, false);
            item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new HeadHolder(item);
        } else if (viewType == 1) {
            View item = inflater.inflate(R.layout.student_layout_article_item_head, parent, false);
            item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new ItemHeadHolder(item);
        } else {
            // Inflated with a null root, so the XML root's layout params are dropped; the next
            // line supplies full width and wrapped height instead.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.student_report_article_sentence_item, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new SenViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Fetched for every row kind; senModel is only dereferenced in the sentence branch.
        EnglishArticleModel englishArticleModel = mDatas.get(position);
        englishArticleModel.getmScore();
        SentenceModel senModel = englishArticleModel.getSentenceModel();
        if (holder instanceof HeadHolder) {
            final HeadHolder headHolder = (HeadHolder) holder;
            // Sets visibilities before the check below, so mIvLight is visible only for scores
            // from 60 through 100.
            showRank(headHolder, mcSardScore);
            headHolder.mTvDes.setText("我的录音");
            headHolder.mTvPlay.setText("播放");
            if (headHolder.mIvLight.getVisibility() == View.VISIBLE) {
                //执行动画
                startRotateAnimation(headHolder.mIvLight);
            }
            headHolder.mPlayAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPlayAllListener != null) {
                        // Always reports position 0 rather than the bound position.
                        int pos = 0;
                        mPlayAllListener.clickPlayAll(pos, headHolder.mIvPlayAll);
                    }
                }
            });

        } else if (holder instanceof ItemHeadHolder) {
            ((ItemHeadHolder) holder).ll_container.setVisibility(View.VISIBLE);

        } else if (holder instanceof SenViewHolder) {
            String content = senModel.getContent();
            String cellStatus = senModel.getCellStatus();
            String[] sentenceSplit = content.split(" ");
            SpannableStringBuilder spannableString = new SpannableStringBuilder(content);
            //状态为0或缺失的单词着色
            int startIndex = 0;
            for (int i = 0; i < sentenceSplit.length; i++) {
                if (i > cellStatus.length() - 1 || cellStatus.charAt(i) == '0') {
                    spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_font_correct)), startIndex, startIndex + sentenceSplit[i].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // Advances past the word and one space; an empty token from a doubled space still
                // advances by one, so offsets stay aligned with content.
                startIndex += sentenceSplit[i].length() + 1;
            }
            SenViewHolder senViewHolder = (SenViewHolder) holder;
            senViewHolder.tv_sentence.setText(spannableString);
            float senScore = senModel.getSenScore();
            // Bands are below 60, 60 to under 70, 70 to under 85, and 85 to 100, so 72.5 gives 良好.
            // Above 100 matches no branch, and a recycled holder then keeps its old text.
            if (senScore < 60) { // 待合格 不合格
                senViewHolder.tv_rank.setText("待合格");
            } else if (senScore < 70) {
                senViewHolder.tv_rank.setText("合格");
            } else if (senScore < 85) {
                senViewHolder.tv_rank.setText("良好");
            } else if (senScore <= 100) {
                senViewHolder.tv_rank.setText("优秀");
            }
            //最后一条数据
            boolean isLast = true;
            // A row counts as last unless the next row exists and has type 2. Types [0,1,2,2,1,2]
            // make positions 3 and 5 last, and a following row of any other type also ends the
            // run.
            if (position < getItemCount() - 1) {
                if (getItemViewType(position + 1) == 2) {
                    isLast = false;
                }
            }
            // The last row of a run gets its own background shape and is the only one showing the
            // legend container.
            CommonUtils.setViewBackground(senViewHolder.ll_word_or_sentence_container, isLast ? R.drawable.student_shape_item_last : R.drawable.student_shape_word_item);
            senViewHolder.ll_container.setVisibility(isLast ? View.VISIBLE : View.GONE);
            if (isLast) {
                showDotStatus(senViewHolder);
            }
            senViewHolder.tv_sentence.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Playback is stopped even when no listener is registered.
                    MediaService.stopReading(mContext);//停止正常读录音的播放
                    if (mSenListener != null) {
                        mSenListener.clickSenItem(position, senModel);
                    }
                }
            });
        }
    }

    /**
     * 设置显示状态
     */
    private void showDotStatus(SenViewHolder viewHolder) {
        // Both views are hidden first so a recycled holder drops its previous legend. With
        // contain-one false, the blue dot and all-green text show. With both flags true, the green
        // dot and contain-green text show. With contain-one true and contain-zero false, both stay
        // hidden.
        viewHolder.mViewDot.setVisibility(View.INVISIBLE);
        viewHolder.mTvDes.setVisibility(View.INVISIBLE);
        if (mIsCellWordStatusContainone) {
            if (mIsCellWordStatusContainZero) {
                viewHolder.mViewDot.setVisibility(View.VISIBLE);
                viewHolder.mTvDes.setVisibility(View.VISIBLE);
                viewHolder.mViewDot.setBackgroundResource(R.drawable.student_shape_oval_green);
                viewHolder.mTvDes.setText(mContext.getResources().getString(R.string.student_word_status_contain_green));
            }
        } else {
            viewHolder.mTvDes.setText(mContext.getResources().getString(R.string.student_word_status_all_green));
            viewHolder.mViewDot.setBackgroundResource(R.drawable.student_shape_oval_blue);
            viewHolder.mViewDot.setVisibility(View.VISIBLE);
            viewHolder.mTvDes.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Uses the same score bands as sentence rows. Below 60 shows the gray faces, snow, dot and
     * WuYa with a blue ribbon. The two middle bands clear those through showViewGone and show
     * leaves, light and a red ribbon. 85 and up also shows the star lights. Example: 65 gives 合格
     * with only the left face coloured. A score above 100 leaves the header unchanged.
     */
    private void showRank(HeadHolder leftViewHolder, float score) {
        if (score < 60) { // 待合格 不合格
            leftViewHolder.mTvRank.setText("待合格");

            leftViewHolder.mIvStarCenter.setBackgroundResource(R.drawable.student_icon_face_gray_center);
            leftViewHolder.mIvStarLeft.setBackgroundResource(R.drawable.student_icon_face_gray_left);
            leftViewHolder.mIvStarRight.setBackgroundResource(R.drawable.student_icon_face_gray_right);
            leftViewHolder.mIvStarLight01.setVisibility(View.GONE);
            leftViewHolder.mIvStarLight02.setVisibility(View.GONE);
            leftViewHolder.mIvStarLight03.setVisibility(View.GONE);
            leftViewHolder.mIvSnowLeft.setVisibility(View.VISIBLE);
            leftViewHolder.mIvSnowCenter.setVisibility(View.VISIBLE);
            leftViewHolder.mIvSnowRight.setVisibility(View.VISIBLE);
            leftViewHolder.mIvDot.setVisibility(View.VISIBLE);
            leftViewHolder.mIvWuYa.setVisibility(View.VISIBLE);
            leftViewHolder.mIvLeafLeft.setVisibility(View.GONE);
            leftViewHolder.mIvLeafRight.setVisibility(View.GONE);
            leftViewHolder.mIvLight.setVisibility(View.GONE);
            leftViewHolder.mReSiDai.setBackgroundResource(R.drawable.student_icon_sidai_blue);

        } else if (score < 70) {
            leftViewHolder.mTvRank.setText("合格");

            // The middle bands differ only in the centre face: gray here for 60 to under 70,
            // coloured for 70 to under 85.
            leftViewHolder.mIvStarCenter.setBackgroundResource(R.drawable.student_icon_star_face_gray_center);
            leftViewHolder.mIvStarLeft.setBackgroundResource(R.drawable.student_icon_star_face_left);
            leftViewHolder.mIvStarRight.setBackgroundResource(R.drawable.student_icon_star_face_gray_right);
            // Must run in both middle bands because a recycled header may still show star lights
            // or snow from another band.
            showViewGone(leftViewHolder);

            leftViewHolder.mIvLeafLeft.setVisibility(View.VISIBLE);
            leftViewHolder.mIvLeafRight.setVisibility(View.VISIBLE);
            leftViewHolder.mIvLight.setVisibility(View.VISIBLE);
            leftViewHolder.mReSiDai.setBackgroundResource(R.drawable.student_icon_sidai_red);

        } else if (score < 85) {
            leftViewHolder.mTvRank.setText("良好");
            leftViewHolder.mIvStarCenter.setBackgroundResource(R.drawable.student_icon_star_face_center);
            leftViewHolder.mIvStarLeft.setBackgroundResource(R.drawable.student_icon_star_face_left);
            leftViewHolder.mIvStarRight.setBackgroundResource(R.drawable.student_icon_star_face_gray_right);
            showViewGone(leftViewHolder);

            leftViewHolder.mIvLeafLeft.setVisibility(View.VISIBLE);
            leftViewHolder.mIvLeafRight.setVisibility(View.VISIBLE);
            leftViewHolder.mIvLight.setVisibility(View.VISIBLE);
            leftViewHolder.mReSiDai.setBackgroundResource(R.drawable.student_icon_sidai_red);

        } else if (score <= 100) {
            leftViewHolder.mTvRank.setText("优秀");
            leftViewHolder.mIvStarCenter.setBackgroundResource(R.drawable.student_icon_star_face_center);
            leftViewHolder.mIvStarLeft.setBackgroundResource(R.drawable.student_icon_star_face_left);
            leftViewHolder.mIvStarRight.setBackgroundResource(R.drawable.student_icon_star_face_right);
            leftViewHolder.mIvStarLight01.setVisibility(View.VISIBLE);
            leftViewHolder.mIvStarLight02.setVisibility(View.VISIBLE);
            leftViewHolder.mIvStarLight03.setVisibility(View.VISIBLE);
            leftViewHolder.mIvSnowLeft.setVisibility(View.GONE);
            leftViewHolder.mIvSnowCenter.setVisibility(View.GONE);
            leftViewHolder.mIvSnowRight.setVisibility(View.GONE);
            leftViewHolder.mIvDot.setVisibility(View.GONE);
            leftViewHolder.mIvWuYa.setVisibility(View.GONE);
            leftViewHolder.mIvLeafLeft.setVisibility(View.VISIBLE);
            leftViewHolder.mIvLeafRight.setVisibility(View.VISIBLE);
            leftViewHolder.mIvLight.setVisibility(View.VISIBLE);
            leftViewHolder.mReSiDai.setBackgroundResource(R.drawable.student_icon_sidai_red);
        }
    }


    /**
     * Hides the eight views that mark the lowest and highest bands: three star lights, three
     * snowflakes, the dot and WuYa.
     */
    private void showViewGone(HeadHolder leftViewHolder) {
        leftViewHolder.mIvStarLight01.setVisibility(View.GONE);
        leftViewHolder.mIvStarLight02.setVisibility(View.GONE);
        leftViewHolder.mIvStarLight03.setVisibility(View.GONE);
        leftViewHolder.mIvSnowLeft.setVisibility(View.GONE);
        leftViewHolder.mIvSnowCenter.setVisibility(View.GONE);
        leftViewHolder.mIvSnowRight.setVisibility(View.GONE);
        leftViewHolder.mIvDot.setVisibility(View.GONE);
        leftViewHolder.mIvWuYa.setVisibility(View.GONE);
    }

    /**
     * 旋转动画
     * @param view 待操作的view
     */
    public void startRotateAnimation(ImageView view) {
        // Spins 0 to 360 degrees about the view's own centre at constant speed, 3000 ms per turn.
        // A repeat count of 1 gives two turns in total. The animation is attached with
        // setAnimation rather than started with startAnimation.
        RotateAnimation rotateAnimation = new RotateAnimation(0F, 360F, Animation.RELATIVE_TO_SELF, .5F, Animation.RELATIVE_TO_SELF, .5F);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(3000);
        rotateAnimation.setRepeatCount(1);
        view.setAnimation(rotateAnimation);
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so no binding or type lookup happens.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // This value drives onCreateViewHolder and the last-row check in onBindViewHolder, which
        // treats only 2 as a continuing sentence row.
        return mDatas.get(position).getType();
    }

    /**
     * Replaces any earlier listener; with null, a tap only stops reading playback.
     */
    public void setOnClickSentenceItemListener(ClickSentenceItemListener listener) {
        this.mSenListener = listener;
    }

    /**
     * With no listener, the header's play button does nothing.
     */
    public void setOnClickPlayAllListener(ClickPlayAllListener listener) {
        this.mPlayAllListener = listener;
    }

    /**
     * Looks up the header's views once per holder; showRank and onBindViewHolder then only toggle
     * backgrounds, visibility and text.
     */
    class HeadHolder extends RecyclerView.ViewHolder {

        private final View mReSiDai;
        private TextView mTvRank;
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
        private final ImageView mIvLight;
        private final LinearLayout mPlayAll;
        private ImageView mIvPlayAll;
        private TextView mTvPlay;
        private TextView mTvDes;

        public HeadHolder(View v) {
            super(v);
            mIvLight = v.findViewById(R.id.iv_light);
            mIvStarCenter = v.findViewById(R.id.iv_star_center);
            mIvStarLeft = v.findViewById(R.id.iv_star_left);
            mIvStarRight = v.findViewById(R.id.iv_star_right);
            mIvStarLight01 = v.findViewById(R.id.iv_star_light_01);
            mIvStarLight02 = v.findViewById(R.id.iv_star_light_02);
            mIvStarLight03 = v.findViewById(R.id.iv_star_light_03);
            // The numbered snow ids map out of order: 01 is right, 02 is left and 03 is centre.
            mIvSnowRight = v.findViewById(R.id.iv_snow_01);
            mIvSnowLeft = v.findViewById(R.id.iv_snow_02);
            mIvSnowCenter = v.findViewById(R.id.iv_snow_03);
            mIvLeafLeft = v.findViewById(R.id.iv_leaf_left);
            mIvLeafRight = v.findViewById(R.id.iv_leaf_right);
            mIvDot = v.findViewById(R.id.iv_dot);
            mIvWuYa = v.findViewById(R.id.iv_wu_ya);
            mTvRank = v.findViewById(R.id.tv_rank);
            mTvDes = v.findViewById(R.id.tv_des);
            mReSiDai = v.findViewById(R.id.re_sidai);
            mPlayAll = v.findViewById(R.id.ll_play_all);
            mIvPlayAll = v.findViewById(R.id.iv_play_all);
            mTvPlay = v.findViewById(R.id.tv_play);
        }
    }

    /**
     * Holds the views of a sentence row; the legend views mViewDot and mTvDes are touched only
     * when the row is last.
     */
    class SenViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout ll_container;
        public TextView tv_sentence;
        public TextView tv_rank;
        public View ll_rank;
        /**
         * Its background switches between the last-row and normal shapes on each bind.
         */
        private RelativeLayout ll_word_or_sentence_container;
        private final View mViewDot;
        private final TextView mTvDes;

        public SenViewHolder(View v) {
            super(v);
            ll_word_or_sentence_container = v.findViewById(R.id.ll_word_or_sentence_container);
            ll_rank = (LinearLayout) v.findViewById(R.id.ll_rank);
            tv_sentence = (TextView) v.findViewById(R.id.tv_sentence);
            tv_rank = (TextView) v.findViewById(R.id.tv_rank);
            ll_container = (LinearLayout) v.findViewById(R.id.ll_container);
            mViewDot = v.findViewById(R.id.view_dot);
            mTvDes = v.findViewById(R.id.tv_des);
        }
    }

    /**
     * Holds only the container, which each bind sets to visible.
     */
    class ItemHeadHolder extends RecyclerView.ViewHolder {

        private final LinearLayout ll_container;

        public ItemHeadHolder(View view) {
            super(view);
            ll_container = (LinearLayout) view.findViewById(R.id.ll_container);
        }
    }
}
