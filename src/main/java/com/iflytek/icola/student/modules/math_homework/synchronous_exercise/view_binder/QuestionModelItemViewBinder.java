/*
 * Renders one question group as a grid of numbered question cells and reports which cell was
 * tapped. The binder inflates a row holding a nested RecyclerView whose GridLayoutManager uses the
 * binder's column count. Each bind builds a fresh inner adapter over the group's quesList. A
 * tapped cell looks up its H5HwQues by adapter position and passes that question's index object to
 * the binder's listener. The column count and the listener live on the binder and are read through
 * the non-static inner classes.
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

public class QuestionModelItemViewBinder extends ItemViewBinder<H5HwWork.H5HwQuesGroup, QuestionModelItemViewBinder.ViewHolder> {
    /**
     * Grid column count. It stays 1 when the single-argument constructor is used.
     */
    private int mLandItemSize = 1;
    /**
     * May be null. Clicks are then ignored, and it can be replaced later through the setter.
     */
    private OnClickQuesItemListener mOnClickQuesItemListener;


    public QuestionModelItemViewBinder(int landItemSize, OnClickQuesItemListener onClickQuesItemListener) {
        mLandItemSize = landItemSize;
        mOnClickQuesItemListener = onClickQuesItemListener;
    }

    public QuestionModelItemViewBinder(OnClickQuesItemListener onClickQuesItemListener) {
        mOnClickQuesItemListener = onClickQuesItemListener;
    }

    @NonNull
    @Override
    protected QuestionModelItemViewBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.student_layout_synchronous_quetion, parent,false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull QuestionModelItemViewBinder.ViewHolder holder, @NonNull H5HwWork.H5HwQuesGroup item) {
        holder.bindQues(item.quesList);
    }

    /**
     * Non-static so the holder and its inner adapter can read mLandItemSize and
     * mOnClickQuesItemListener from the enclosing binder.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        final RecyclerView rvSmallQuestion;
        final Context mContext;


        public ViewHolder(View itemView) {
            super(itemView);
            mContext = itemView.getContext();
            rvSmallQuestion = itemView.findViewById(R.id.rv_small_question);
            // The column count is read once, when the holder is created, so every grid built by
            // this binder uses the value it was constructed with.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext,mLandItemSize);
            rvSmallQuestion.setLayoutManager(gridLayoutManager);
        }

        public void bindQues(List<H5HwQues> quesList) {
            // A new adapter is set on every bind, so a recycled row drops the previous group's
            // cells and shows only this group's questions.
            SmallQuestionAdapter adapter = new SmallQuestionAdapter(quesList);
            rvSmallQuestion.setAdapter(adapter);
        }

        /**
         * 小题适配器
         */
        class SmallQuestionAdapter extends RecyclerView.Adapter<SmallQuestionAdapter.SmallQuestionViewHolder> {

            private List<H5HwQues> mData;

            public SmallQuestionAdapter(List<H5HwQues> data) {
                mData = data;
            }

            @NonNull
            @Override
            public SmallQuestionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new SmallQuestionViewHolder(LayoutInflater.from(mContext).inflate(R.layout.student_item_h5hw_answer_card_question, parent, false));
            }

            @Override
            public void onBindViewHolder(@NonNull SmallQuestionViewHolder holder, int position) {
                holder.bindData(position);
            }

            @Override
            public int getItemCount() {
                // A null quesList yields an empty grid instead of a NullPointerException.
                return mData == null ? 0 : mData.size();
            }

            /**
             * 小题ViewHolder
             */
            class SmallQuestionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

                private final TextView tvIndex;

                SmallQuestionViewHolder(View itemView) {
                    super(itemView);
                    tvIndex = itemView.findViewById(R.id.tv_ques_index);
                    tvIndex.setOnClickListener(this);
                }

                @Override
                public void onClick(View v) {
                    // getAdapterPosition returns NO_POSITION while the item is being removed or a
                    // layout is pending. Indexing mData with it would throw, so the click is
                    // dropped.
                    int itemPos = getAdapterPosition();
                    if (itemPos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    H5HwQues ques = mData.get(itemPos);

                    // The listener field is read at click time, so a listener installed later with
                    // setOnClickQuesItemListener also serves rows that are already bound.
                    if(mOnClickQuesItemListener != null){
                        mOnClickQuesItemListener.clickQuesItem(ques.getIndex());
                    }
                }

                /**
                 * 绑定每道小题内的数据
                 * @param position 位置
                 */
                void bindData(int position) {
                    H5HwQues data = mData.get(position);
                    // The cell's selected state mirrors isComplete, and it is set on every bind so
                    // a recycled cell never keeps another question's state.
                    tvIndex.setSelected(data.isComplete);
                    // The label is the toString of the question's index object, which getIndex
                    // must not return as null.
                    tvIndex.setText(data.getIndex().toString());
                }
            }
        }
    }

    public void setOnClickQuesItemListener(OnClickQuesItemListener onClickQuesItemListener) {
        mOnClickQuesItemListener = onClickQuesItemListener;
    }

    public interface OnClickQuesItemListener {
        /**
         * Receives the index object of the question whose cell was tapped.
         */
        void clickQuesItem(H5HwQuesIndex chooseIndex);
    }
}
