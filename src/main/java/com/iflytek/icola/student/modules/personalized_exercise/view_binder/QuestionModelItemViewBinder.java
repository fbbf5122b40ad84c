/*
 * Renders one question group in a multi-type list as a grid of numbered shell icons. Each bind
 * gives the row's nested RecyclerView a new inner adapter over the group's small questions. That
 * grid has 30 spans, and every cell spans 30 divided by the per-row count, so a count of 1 gives
 * one cell per row and 5 gives five. A completed question shows the filled shell and another
 * number colour. Tapping a number passes the question's sort minus one to the listener, which can
 * be replaced at any time.
 */
package com.iflytek.icola.student.modules.personalized_exercise.view_binder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.personalized_exercise.model.PersonalizedExerciseWorkQuestionModel;
import com.iflytek.icola.student.modules.personalized_exercise.model.PersonalizedExerciseWorkSmallQuestionModel;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class QuestionModelItemViewBinder extends ItemViewBinder<PersonalizedExerciseWorkQuestionModel, QuestionModelItemViewBinder.ViewHolder> {

    /**
     * Span count of every nested grid. A per-row count that doesn't divide it, such as 4, gives
     * 7-span cells: four fit in 28 spans and 2 stay empty.
     */
    public static final int MAX_ITEM_SIZE = 30;
    /**
     * Cells per row, default 1, so each small question fills a row. It must be at least 1 because
     * the span lookup divides by it.
     */
    private int mLandItemSize = 1;

    /**
     * May be null. onClick checks it on every tap and ignores the tap when it is null.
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
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.student_layout_synchronous_quetion, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder viewHolder, @NonNull PersonalizedExerciseWorkQuestionModel workQuestionModel) {
        viewHolder.bindQues(workQuestionModel);
    }

    /**
     * Each inflated row gets its own 30-span grid once. Only the adapter changes between binds.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        final Context mContext;
        final RecyclerView rvSmallQuestion;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mContext = itemView.getContext();
            rvSmallQuestion = (RecyclerView) itemView.findViewById(R.id.rv_small_question);
            // Must be in place before any adapter is set: onAttachedToRecyclerView installs the
            // span lookup only if it finds a GridLayoutManager at that moment.
            rvSmallQuestion.setLayoutManager(new GridLayoutManager(mContext, MAX_ITEM_SIZE));
        }

        public void bindQues(PersonalizedExerciseWorkQuestionModel model){
            // A fresh adapter on every bind means a recycled row never keeps the previous group's
            // cells. Setting it also triggers the span-lookup install.
            rvSmallQuestion.setAdapter(new SmallQuestionAdapter(model.getModels()));
        }


        /**
         * Inner class of the holder, so it reads the holder's context and the binder's listener
         * and per-row count directly.
         */
        class SmallQuestionAdapter extends RecyclerView.Adapter<SmallQuestionAdapter.SmallQuestionViewHolder>{
            private List<PersonalizedExerciseWorkSmallQuestionModel> smallQuestionList;

            public SmallQuestionAdapter(List<PersonalizedExerciseWorkSmallQuestionModel> models) {
                smallQuestionList = models;
            }

            @NonNull
            @Override
            public SmallQuestionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View itemView = LayoutInflater.from(mContext).inflate(R.layout.student_layout_synchronous_item_quetion,parent,false);
                return new SmallQuestionViewHolder(itemView);
            }

            @Override
            public void onBindViewHolder(@NonNull SmallQuestionViewHolder holder, int position) {
                holder.bindData(position);
            }

            @Override
            public int getItemCount() {
                // A group with a null list shows no cells rather than failing, and bindData is
                // then never called.
                return smallQuestionList == null?0:smallQuestionList.size();
            }

            @Override
            public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
                super.onAttachedToRecyclerView(recyclerView);
                RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
                // Example: with mLandItemSize 3, each cell takes 30 / 3 = 10 spans, so three cells
                // share a row.
                if(lm instanceof GridLayoutManager){
                    ((GridLayoutManager) lm).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            // Every position gets the same size. mLandItemSize is read at layout
                            // time, not copied.
                            return MAX_ITEM_SIZE / mLandItemSize;
                        }
                    });
                }
            }

            class SmallQuestionViewHolder extends RecyclerView.ViewHolder{
                private final ImageView ivQues;
                private final TextView tvSort;

                SmallQuestionViewHolder( View view) {
                    super(view);
                    ivQues = (ImageView) view.findViewById(R.id.iv_ques);
                    tvSort = (TextView) view.findViewById(R.id.tv_sort);
                }

                void bindData(int position){
                    PersonalizedExerciseWorkSmallQuestionModel smallQuestionModel = smallQuestionList.get(position);
                    boolean hasComplete = smallQuestionModel.isHasComplete();
                    int sort = smallQuestionModel.getSort();
                    // The completed flag picks both this icon and the number colour below.
                    ivQues.setImageResource(hasComplete? R.drawable.student_icon_shell_complete :R.drawable.student_icon_shell);
                    tvSort.setText(String.valueOf(sort));
                    tvSort.setTextColor(hasComplete? mContext.getResources().getColor(R.color.student_rapid_calc_list_header) : mContext.getResources().getColor(R.color.color_font_emphasize));
                    // A new listener is set on each bind, so a recycled cell reports the question
                    // it now shows.
                    tvSort.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(mOnClickQuesItemListener != null){
                                // Reports sort minus one, not the adapter position. A question
                                // with sort 4 reports 3 wherever it sits in this group's list, so
                                // the receiver gets an index over all questions.
                                mOnClickQuesItemListener.clickQuesItem(sort - 1);
                            }
                        }
                    });
                }
            }
        }
    }

    public interface OnClickQuesItemListener{
        void clickQuesItem(int position);
    }

    /**
     * onClick reads the field when tapped, so a new listener also applies to cells that are
     * already bound.
     */
    public void setOnClickQuesItemListener(OnClickQuesItemListener onClickQuesItemListener) {
        mOnClickQuesItemListener = onClickQuesItemListener;
    }
}
