/*
 * Renders one question group in a report as a grid of numbered cells, optionally marking right and
 * wrong answers and revisions. The binder inflates a row with a nested RecyclerView that uses a
 * GridLayoutManager with mLandItemSize columns. Each bind creates a new inner adapter that
 * captures the current openAnswer flag and the group's quesList. A tapped cell looks up its
 * question by adapter position and sends that question's index to the binder's ItemClickListener.
 */
package com.iflytek.icola.student.modules.math_homework.synchronous_exercise.view_binder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.h5hw.data.bean.H5HwQues;
import com.iflytek.icola.h5hw.data.bean.H5HwQuesIndex;
import com.iflytek.icola.h5hw.data.bean.H5HwWork;
import com.iflytek.icola.student.R;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class QuestionModelReportDetailItemViewBinder extends ItemViewBinder<H5HwWork.H5HwQuesGroup, QuestionModelReportDetailItemViewBinder.ViewHolder> {
    private int mLandItemSize;
    private ItemClickListener mItemClickListener;

    /**
     * Chooses between result mode (report-shell background, right/wrong selection and a revision
     * marker) and plain mode. It is copied into each inner adapter at bind time.
     */
    private boolean openAnswer = false;

    public QuestionModelReportDetailItemViewBinder(int landItemSize, boolean showResult, ItemClickListener itemClickListener) {
        mLandItemSize = landItemSize;
        openAnswer = showResult;
        mItemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.student_layout_synchronous_report_detail_quetion, parent,false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull H5HwWork.H5HwQuesGroup item) {
        holder.bindQues(item);
    }

    /**
     * Inner (non-static) so it can read mLandItemSize, openAnswer and mItemClickListener from the
     * binder.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        final RecyclerView rvSmallQuestion;
        final Context mContext;

        public ViewHolder(View itemView) {
            super(itemView);
            mContext = itemView.getContext();
            rvSmallQuestion = itemView.findViewById(R.id.rv_small_question);
            // The column count is fixed when the holder is created. Reused holders keep this grid
            // width.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, mLandItemSize);
            rvSmallQuestion.setLayoutManager(gridLayoutManager);
        }

        public void bindQues(H5HwWork.H5HwQuesGroup data) {
            // openAnswer is passed by value. Rows already bound keep the mode they were built with
            // until they are bound again.
            SmallQuestionAdapter adapter = new SmallQuestionAdapter(mContext, openAnswer, data.quesList);
            rvSmallQuestion.setAdapter(adapter);
        }

        /**
         * 小题适配器
         */
        class SmallQuestionAdapter extends RecyclerView.Adapter<SmallQuestionAdapter.SmallQuestionViewHolder> {
            /**
             * Shadows the binder's field. Cells read this snapshot, not the binder's current
             * value.
             */
            private boolean openAnswer = false;
            private List<H5HwQues> smallQuestionList;
            private LayoutInflater inflater;

            public SmallQuestionAdapter(Context context, boolean openAnswer, List<H5HwQues> smallQuestionList) {
                this.smallQuestionList = smallQuestionList;
                this.openAnswer = openAnswer;
                // The inflater is taken once from the holder's context and reused for every cell
                // this adapter creates.
                this.inflater = LayoutInflater.from(context);
            }

            @NonNull
            @Override
            public SmallQuestionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new SmallQuestionViewHolder(inflater.inflate(R.layout.student_layout_synchronous_report_quetion_item, parent, false));
            }

            @Override
            public void onBindViewHolder(@NonNull SmallQuestionViewHolder holder, int position) {
                holder.bindData(position);
            }

            @Override
            public int getItemCount() {
                // A null list shows no cells rather than throwing.
                return smallQuestionList == null ? 0 : smallQuestionList.size();
            }

            /**
             * 小题ViewHolder
             */
            class SmallQuestionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

                private final TextView tvIndex;
                private final View vReverse;

                SmallQuestionViewHolder(View itemView) {
                    super(itemView);
                    tvIndex = itemView.findViewById(R.id.tv_ques_index);
                    vReverse = itemView.findViewById(R.id.tv_ques_reverse);
                    tvIndex.setOnClickListener(this);
                }

                @Override
                public void onClick(View v) {
                    // NO_POSITION means the cell is being removed or a layout is pending, and get
                    // would throw on -1, so the click is ignored.
                    int itemPos = getAdapterPosition();
                    if (itemPos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    H5HwQues ques = smallQuestionList.get(itemPos);

                    // Read at click time, so setItemClickListener takes effect for rows that are
                    // already bound.
                    if(mItemClickListener != null){
                        mItemClickListener.onItemClicked(ques.getIndex());
                    }
                }

                /**
                 * 绑定每道小题内的数据
                 *
                 * @param position 位置
                 */
                void bindData(int position) {
                    H5HwQues data = smallQuestionList.get(position);
                    tvIndex.setText(data.getIndex().toString());
                    // In result mode the selected state follows isFinalRight, and the revision
                    // marker shows only when isCompleteRevise is true. Both the background and the
                    // marker are set in each branch, so a recycled cell does not keep the other
                    // mode's look.
                    if(openAnswer){
                        tvIndex.setBackgroundResource(R.drawable.student_bg_h5hw_report_shell);
                        tvIndex.setSelected(data.isFinalRight());
                        // INVISIBLE rather than GONE keeps the marker's space, so the cell layout
                        // does not shift between revised and unrevised questions.
                        vReverse.setVisibility(data.isCompleteRevise() ? View.VISIBLE : View.INVISIBLE);
                    }else{
                        tvIndex.setBackgroundResource(R.drawable.student_icon_shell);
                        vReverse.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        /**
         * Receives the index object of the tapped question.
         */
        void onItemClicked(H5HwQuesIndex gotoIndex);
    }

    public boolean isOpenAnswer() {
        return openAnswer;
    }

    /**
     * Changes only rows bound afterwards. Because each adapter holds its own copy, the list has to
     * be rebound to redraw the cells already on screen.
     */
    public void setOpenAnswer(boolean openAnswer) {
        this.openAnswer = openAnswer;
    }

}
