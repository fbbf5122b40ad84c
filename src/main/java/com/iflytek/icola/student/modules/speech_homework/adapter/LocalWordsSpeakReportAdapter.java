/*
 * Shows a report list in which each item is either a header row (type 0) or a word row (any other
 * type), as chosen by the model's type. Binding a word row sets the word text, a score-band label
 * and colour, and a group-end background with a footer that only the last row of a run shows. It
 * also sets a summary dot. The dot's flags are rebuilt from the whole list on each word-row bind
 * and then applied to that row. A tap on a row stops media reading, then passes the row's position
 * and question bean to the matching listener if one is set.
 */
package com.iflytek.icola.student.modules.speech_homework.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.module_user_student.model.EnglishIntensiveTrainingWorkResponse;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.speech_homework.vo.response.EnglishTrainingWordReportModel;
import com.iflytek.service.MediaService;

import java.util.List;

/**
 * Lists a header row and spoken-word rows with their score band, plus a summary dot that depends
 * on every word row in the list.
 */
public class LocalWordsSpeakReportAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used to inflate header rows, look up colours and strings, and stop media reading; updateData
     * can replace it.
     */
    private Context mContext;
    /**
     * Backing list; a null list gives zero rows. Each entry's type picks the row layout, and its
     * question bean supplies the word and the score.
     */
    private List<EnglishTrainingWordReportModel> mDatas;
    /**
     * Receives taps on a row's rank area; it may stay null, and then the tap only stops reading.
     */
    private ClickMyAudioItemListener mListener;
    /**
     * Receives taps on the word text; also optional.
     */
    private ClickWordsItemListener mSenListener;
    /**
     * Both flags are recomputed from the whole list before each word row draws its summary, so
     * they do not carry over across rebinds and updateData calls.
     */
    private boolean isHasRed = false;
    private boolean isHasGreen = false;

    /**
     * The list reference is stored as given, so later changes to it show up on the next bind.
     */
    public LocalWordsSpeakReportAdapter(Context context, List<EnglishTrainingWordReportModel> datas) {
        mContext = context;
        mDatas = datas;
    }

    /**
     * Swaps in a new context and list and redraws every row; the dot flags need no reset here
     * because each word-row bind recomputes them.
     */
    public void updateData(Context context, List<EnglishTrainingWordReportModel> datas) {
        mContext = context;
        mDatas = datas;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        LayoutInflater inflater=LayoutInflater.from(mContext);
        // Type 0 gets the header layout; every other type, including values other than 1, gets a
        // word row.
        if (viewType == 0) {
            View view=inflater.inflate(R.layout.student_layout_speak_item_head,parent,false);
            // Replaces the inflated params so the row fills the list's width and wraps its
            // content's height.
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new ItemHeadHolder(view);
        } else {
            View view=LayoutInflater.from(parent.getContext()).inflate(R.layout.student_local_word_speak_report_item, parent, false);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new WordViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The bean is fetched for every position, header rows included, but only the word-row
        // branch uses it.
        final EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean quesBean=mDatas.get(position).getmQuesBean();
        if (holder instanceof ItemHeadHolder) {
            ((ItemHeadHolder)holder).ll_container.setVisibility(View.VISIBLE);
        } else if (holder instanceof WordViewHolder) {
            final WordViewHolder wordViewHolder = (WordViewHolder) holder;
            wordViewHolder.tv_sentence.setText(quesBean.getSource().getWordContent());
            final int mRank = quesBean.getWordScore();
            // Bands are below 60, 60–69, 70–84 and 85–100. Only 85–100 uses the correct colour. A
            // score above 100 matches no band, so the recycled holder keeps its previous label and
            // colour.
            if(mRank < 60) {
                wordViewHolder.tv_rank.setText("待合格");
                wordViewHolder.tv_sentence.setTextColor(mContext.getResources().getColor(R.color.color_font_emphasize));
            } else if(mRank >= 60 && mRank < 70) {
                wordViewHolder.tv_rank.setText("合格");
                wordViewHolder.tv_sentence.setTextColor(mContext.getResources().getColor(R.color.color_font_emphasize));
            } else if(mRank >= 70 && mRank < 85){
                wordViewHolder.tv_rank.setText("良好");
                wordViewHolder.tv_sentence.setTextColor(mContext.getResources().getColor(R.color.color_font_emphasize));
            } else if(mRank >= 85 && mRank <= 100){
                wordViewHolder.tv_rank.setText("优秀");
                wordViewHolder.tv_sentence.setTextColor(mContext.getResources().getColor(R.color.color_font_correct));
            }
            // an item is the last of its group unless the next item is another type-1 row
            boolean isLastItem = !(position < getItemCount() - 1 && getItemViewType(position + 1) == 1);
            // With types [0, 1, 1, 0, 1], position 1 has a word row after it, so it gets the plain
            // background and a hidden footer. Positions 2 and 4 end their runs, so they get the
            // last-item background and a visible footer.
            CommonUtils.setViewBackground(((WordViewHolder) holder).ll_word_or_sentence_container, isLastItem? R.drawable.student_shape_item_last:R.drawable.student_shape_word_item);
            ((WordViewHolder)holder).ll_container.setVisibility(isLastItem? View.VISIBLE:View.GONE);
            // The flags are worked out from the whole list, whatever order rows are bound in.
            refreshDotFlags();
            showDotStatus(wordViewHolder);

            // Listeners are set again on every bind and capture this bind's position and bean.
            wordViewHolder.ll_rank.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reading is stopped first, even when no listener is set.
                    MediaService.stopReading(mContext);
                    // Passes this row's audio icon view along with the position and bean.
                    if(mListener != null) mListener.clicMyAudioItem(position, ((WordViewHolder) holder).iv_my_audio, quesBean);
                }
            });

            wordViewHolder.tv_sentence.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    MediaService.stopReading(mContext);
                    if(mSenListener != null) mSenListener.clickWordsItem(position, quesBean);
                }
            });
        }
    }

    /**
     * Scans every non-header item. A score below 85 sets the red flag, a score from 85 to 100 sets
     * the green flag, and a score above 100 sets neither. A null list, or one with only header
     * items, leaves both flags false.
     */
    private void refreshDotFlags() {
        isHasRed = false;
        isHasGreen = false;
        if (mDatas == null) return;
        for (EnglishTrainingWordReportModel model : mDatas) {
            if (model.getType() == 0) continue;
            int score = model.getmQuesBean().getWordScore();
            if (score < 85) isHasRed = true;
            else if (score <= 100) isHasGreen = true;
        }
    }

    /**
     * There are three outcomes. With no red score, the blue dot shows with the all-green text.
     * With red and green, the green dot shows with the contain-green text. With red alone, the dot
     * and text are hidden. For scores 90 and 70 the green dot shows, for 90 and 95 the blue dot
     * shows, and for 50 alone nothing shows.
     */
    private void showDotStatus(WordViewHolder holder) {
        if(isHasRed) {
            // Hiding first clears a dot that a recycled holder showed earlier, for the case where
            // only red is set.
            holder.mViewDot.setVisibility(View.GONE);
            holder.mTvDes.setVisibility(View.GONE);
            if(isHasGreen) {
                holder.mViewDot.setVisibility(View.VISIBLE);
                holder.mTvDes.setVisibility(View.VISIBLE);
                holder.mViewDot.setBackgroundResource(R.drawable.student_shape_oval_green);
                holder.mTvDes.setText(mContext.getResources().getString(R.string.student_word_status_contain_green));
            }
        }else {
            holder.mViewDot.setVisibility(View.VISIBLE);
            holder.mTvDes.setVisibility(View.VISIBLE);
            holder.mViewDot.setBackgroundResource(R.drawable.student_shape_oval_blue);
            holder.mTvDes.setText(mContext.getResources().getString(R.string.student_word_status_all_green));
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so the list view never asks for a type or a bind on it.
        return mDatas == null? 0:mDatas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the model's type unchanged: 0 means header, and the group-end check treats only
        // 1 as a following word row.
        return mDatas.get(position).getType();
    }

    public void setOnClickMyAudioItemListener(ClickMyAudioItemListener l) {
        mListener = l;
    }

    public void setOnClickWordsItemListener(ClickWordsItemListener l) {
        mSenListener = l;
    }

    /**
     * Holds one word row's views, looked up once when the holder is created.
     */
    class WordViewHolder extends RecyclerView.ViewHolder {

        public View ll_rank;
        public TextView tv_sentence;
        public TextView tv_rank;
        public ImageView iv_my_audio;
        public LinearLayout ll_container;
        private RelativeLayout ll_word_or_sentence_container;

        /**
         * Summary dot and its text, which showDotStatus sets on every bind.
         */
        private final View mViewDot;
        private final TextView mTvDes;

        public WordViewHolder(View view) {
            super(view);
            ll_word_or_sentence_container = (RelativeLayout) view.findViewById(R.id.ll_word_or_sentence_container);
            ll_rank = (LinearLayout) view.findViewById(R.id.ll_rank);
            tv_sentence = (TextView) view.findViewById(R.id.tv_sentence);
            tv_rank = (TextView) view.findViewById(R.id.tv_rank);
            iv_my_audio = (ImageView) view.findViewById(R.id.iv_my_audio);
            ll_container = view.findViewById(R.id.ll_container);
            mViewDot = view.findViewById(R.id.view_dot);
            mTvDes = view.findViewById(R.id.tv_des);
        }
    }

    /**
     * On bind, the header only makes its container visible.
     */
    class ItemHeadHolder extends RecyclerView.ViewHolder {
        private final LinearLayout ll_container;
        public ItemHeadHolder(View view) {
            super(view);
            ll_container = view.findViewById(R.id.ll_container);
        }
    }

    /**
     * Called when the word text is tapped, with the bind-time position and the row's question
     * bean.
     */
    public interface ClickWordsItemListener {
        void clickWordsItem(int position, EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean senDtoBean);
    }

    /**
     * Called when the rank area is tapped, with the row's audio icon view as well.
     */
    public interface ClickMyAudioItemListener {
        void clicMyAudioItem(int position, ImageView iv, EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean senDtoBean);
    }
}
