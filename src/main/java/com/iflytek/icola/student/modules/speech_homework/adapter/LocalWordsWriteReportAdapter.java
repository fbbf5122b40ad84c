/*
 * Shows a spelling report list of header rows (type 0) and word rows (any other type), and marks a
 * word right only when its score is exactly 100. Unlike the speaking list, the summary flags are
 * computed when the list is set, in the constructor and in updateData, and each word-row bind only
 * reads them. Each word row also gets a group-end background and footer. A tap on the word text
 * passes the bind-time position and question bean to the listener if one is set.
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

import java.util.List;

/**
 * Spelling report: a header row and word rows marked right or wrong, with the same summary dot
 * as the speaking report.
 */
public class LocalWordsWriteReportAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used to inflate header rows and to look up colours and strings.
     */
    private Context mContext;
    /**
     * Backing list; null gives zero rows. Changes made to it without calling updateData leave the
     * summary flags as they were.
     */
    private List<EnglishTrainingWordReportModel> mDatas;
    /**
     * Optional; without it, a tap on the word text does nothing.
     */
    private ClickWordsItemListener mWordsListener;
    /**
     * Flags are worked out from the whole list whenever the list is set, so every row shows the
     * same summary.
     */
    private boolean isHasRed = false;
    private boolean isHasGreen = false;

    public LocalWordsWriteReportAdapter(Context context, List<EnglishTrainingWordReportModel> datas) {
        mContext = context;
        mDatas = datas;
        computeDotFlags();
    }

    /**
     * Red is set only by a score of exactly 0, and green by any score of 85 or more. The checks
     * are independent, so one pass can set both, and scores from 1 to 84 set neither. Header items
     * are skipped, and a null list leaves both flags false. For scores 0 and 90 both flags are set
     * and the green dot shows; for 50 and 60 neither is set, so the blue all-green status shows.
     */
    private void computeDotFlags() {
        isHasRed = false;
        isHasGreen = false;
        if (mDatas == null) return;
        for (EnglishTrainingWordReportModel data : mDatas) {
            if (data.getType() == 0) continue;
            int rank = data.getmQuesBean().getWordScore();
            if (rank == 0) isHasRed = true;
            if (rank >= 85) isHasGreen = true;
        }
    }

    /**
     * The flags are recomputed before notifyDataSetChanged, so every rebound row reads the new
     * summary.
     */
    public void updateData(Context context, List<EnglishTrainingWordReportModel> datas) {
        mContext = context;
        mDatas = datas;
        computeDotFlags();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        LayoutInflater inflater=LayoutInflater.from(mContext);
        // Type 0 gets the spelling header; every other type gets a word row.
        if (viewType == 0) {
            View view=inflater.inflate(R.layout.student_layout_spell_item_head,parent,false);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new ItemHeadHolder(view);
        } else {
            View view=LayoutInflater.from(parent.getContext()).inflate(R.layout.student_local_word_spell_report_item, parent, false);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new WordViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean quesBean=mDatas.get(position).getmQuesBean();
        if (holder instanceof ItemHeadHolder) {
            ((ItemHeadHolder)holder).ll_container.setVisibility(View.VISIBLE);
        } else if (holder instanceof WordViewHolder) {
            final WordViewHolder wordViewHolder = (WordViewHolder) holder;
            wordViewHolder.tv_sentence.setText(quesBean.getSource().getWordContent());
            int mRank = quesBean.getWordScore();

            // Only a score of exactly 100 counts as right. A score of 100 gets the correct colour
            // and the right icon, while 99 or 85 gets the emphasis colour and the wrong icon.
            wordViewHolder.tv_sentence.setTextColor(mRank == 100 ? mContext.getResources().getColor(R.color.color_font_correct) : mContext.getResources().getColor(R.color.color_font_emphasize));
            wordViewHolder.iv_result.setBackgroundResource(mRank == 100 ? R.drawable.student_icon_right : R.drawable.student_icon_wrong);

            // an item is the last of its group unless the next item is another type-1 row
            boolean isLastItem = !(position < getItemCount() - 1 && getItemViewType(position + 1) == 1);
            // With types [0, 1, 0, 1, 1], positions 1 and 4 end their runs and get the last-item
            // background with the footer shown. Position 3 is followed by a word row, so its
            // footer is hidden.
            CommonUtils.setViewBackground(((WordViewHolder) holder).ll_word_or_sentence_container, isLastItem ? R.drawable.student_shape_item_last : R.drawable.student_shape_word_item);
            ((WordViewHolder) holder).ll_container.setVisibility(isLastItem ? View.VISIBLE : View.GONE);
            // The dot reflects the scores of the whole list, whatever order rows are bound in.
            showDotStatus(wordViewHolder);

            wordViewHolder.tv_sentence.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(mWordsListener != null) mWordsListener.clickWordsItem(position, quesBean);
                }
            });
        }
    }

    /**
     * Same three outcomes as the speaking report, read from the flags fixed at the last list
     * change: no red shows the blue dot, red and green show the green dot, and red alone hides
     * both.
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
        // 0 selects the header; only 1 counts as a following word row in the group-end check.
        return mDatas.get(position).getType();
    }

    public void setOnClickWordsItemListener(ClickWordsItemListener l) {
        mWordsListener = l;
    }

    /**
     * Holds one word row's views; iv_result shows the right or wrong icon.
     */
    class WordViewHolder extends RecyclerView.ViewHolder {

        public View ll_rank;
        public TextView tv_sentence;
        public TextView tv_rank;
        public ImageView iv_result;
        public LinearLayout ll_container;
        private RelativeLayout ll_word_or_sentence_container;

        private final View mViewDot;
        private final TextView mTvDes;

        public WordViewHolder(View view) {
            super(view);
            ll_word_or_sentence_container = (RelativeLayout) view.findViewById(R.id.ll_word_or_sentence_container);
            ll_rank = (LinearLayout) view.findViewById(R.id.ll_rank);
            tv_sentence = (TextView) view.findViewById(R.id.tv_sentence);
            tv_rank = (TextView) view.findViewById(R.id.tv_rank);
            iv_result = (ImageView) view.findViewById(R.id.iv_result);
            ll_container = view.findViewById(R.id.ll_container);
            mViewDot = view.findViewById(R.id.view_dot);
            mTvDes = view.findViewById(R.id.tv_des);
        }
    }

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
}
