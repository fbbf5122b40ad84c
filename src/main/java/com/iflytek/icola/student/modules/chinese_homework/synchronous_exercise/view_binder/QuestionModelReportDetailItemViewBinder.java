/*
 * Shows each question group as a grid of small cells, one per small question. Each row's holder
 * owns a nested RecyclerView on a GridLayoutManager with MAX_ITEM_SIZE spans. Every bind creates a
 * fresh SmallQuestionAdapter over the group's list. When that adapter attaches, it gives each cell
 * MAX_ITEM_SIZE / mLandItemSize spans, so mLandItemSize cells fit on a line. Tapping a cell's
 * number reports its sort minus one to whatever ItemClickListener is set at that moment.
 */
package com.iflytek.icola.student.modules.chinese_homework.synchronous_exercise.view_binder;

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
import com.iflytek.icola.student.modules.chinese_homework.synchronous_exercise.model.ChinesSynchronousExerciseWorkQuestionModel;
import com.iflytek.icola.student.modules.chinese_homework.synchronous_exercise.model.ChinesSynchronousExerciseWorkSmallQuestionModel;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

/**
 * @Description: 试题小格子展示
 */
public class QuestionModelReportDetailItemViewBinder extends ItemViewBinder<ChinesSynchronousExerciseWorkQuestionModel, QuestionModelReportDetailItemViewBinder.ViewHolder> {
    /**
     * 一组最大格子数量是30
     */
    public static final int MAX_ITEM_SIZE = 30;
    /**
     * 每行格子数量
     */
    private int mLandItemSize = 1;

    /**
     * item 每一个小格子子被点击了
     */
    public interface ItemClickListener {
        /**
         * The position is the cell's sort value minus one, so the cell numbered 1 reports 0; it is
         * not the adapter position.
         */
        void onItemClicked(int position);
    }

    private ItemClickListener mItemClickListener;

    /**
     * landItemSize divides MAX_ITEM_SIZE in the span lookup, so zero throws ArithmeticException at
     * layout time. A value that does not divide 30 is truncated: 7 gives 4 spans each, which fits
     * 7 cells per line with 2 spans unused.
     */
    public QuestionModelReportDetailItemViewBinder(int landItemSize, ItemClickListener mItemClickListener) {
        mLandItemSize = landItemSize;
        this.mItemClickListener = mItemClickListener;
    }


    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.student_layout_personlized_exercise_report_detail_quetion, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull ChinesSynchronousExerciseWorkQuestionModel item) {
        holder.bindQues(item);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        final Context mContext;
        final RecyclerView rvSmallQuestion;

        public ViewHolder(final View itemView) {
            super(itemView);
            mContext = itemView.getContext();
            rvSmallQuestion = (RecyclerView) itemView.findViewById(R.id.rv_small_question);
            // Thirty spans let the span lookup, not the span count, decide how many cells share a
            // line.
            GridLayoutManager manager = new GridLayoutManager(mContext, MAX_ITEM_SIZE);
            rvSmallQuestion.setLayoutManager(manager);
        }

        public void bindQues(ChinesSynchronousExerciseWorkQuestionModel questionModel) {
            List<ChinesSynchronousExerciseWorkSmallQuestionModel> list = questionModel.getModels();
            // A new adapter per bind means a recycled holder never shows the previous group's
            // cells. Setting it triggers onAttachedToRecyclerView, which installs the span lookup.
            SmallQuestionAdapter adapter = new SmallQuestionAdapter(list);
            rvSmallQuestion.setAdapter(adapter);
        }

        class SmallQuestionAdapter extends RecyclerView.Adapter<SmallQuestionAdapter.SmallQuestionViewHolder> {
            private List<ChinesSynchronousExerciseWorkSmallQuestionModel> smallQuestionList;

            public SmallQuestionAdapter(List<ChinesSynchronousExerciseWorkSmallQuestionModel> smallQuestionList) {
                this.smallQuestionList = smallQuestionList;
            }

            @NonNull
            @Override
            public SmallQuestionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new SmallQuestionViewHolder(LayoutInflater.from(mContext).inflate(R.layout.student_layout_personalized_exercise_report_quetion_item, parent, false));
            }

            @Override
            public void onBindViewHolder(@NonNull SmallQuestionViewHolder holder, int position) {
                holder.bindData(position);
            }

            @Override
            public int getItemCount() {
                // A null list shows an empty grid instead of throwing.
                return smallQuestionList == null ? 0 : smallQuestionList.size();
            }

            @Override
            public void onAttachedToRecyclerView(RecyclerView recyclerView) {
                super.onAttachedToRecyclerView(recyclerView);
                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                // The ViewHolder constructor always installs a GridLayoutManager, so this check
                // passes for every grid built here.
                if (manager instanceof GridLayoutManager) {
                    ((GridLayoutManager) manager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            // Every cell gets the same width. For example, mLandItemSize 5 gives
                            // 30 / 5 = 6 spans, so five cells fit per line.
                            return MAX_ITEM_SIZE / mLandItemSize;
                        }
                    });
                }
            }

            class SmallQuestionViewHolder extends RecyclerView.ViewHolder {
                private final ImageView ivQues;
                private final TextView tvSort;
                private final View re_revise;

                SmallQuestionViewHolder(View itemView) {
                    super(itemView);
                    ivQues = (ImageView) itemView.findViewById(R.id.iv_ques);
                    tvSort = (TextView) itemView.findViewById(R.id.tv_sort);
                    re_revise = (View) itemView.findViewById(R.id.re_revise);
                }

                void bindData(int i) {
                    final ChinesSynchronousExerciseWorkSmallQuestionModel smallQuestionModel
                            = smallQuestionList.get(i);
                    boolean hasComplete = smallQuestionModel.isHasComplete();
                    int sort = smallQuestionModel.getSort();
                    // When the revise status equals 3, the revise marker is shown and the icon
                    // follows the revised flag. For any other status the marker is hidden and the
                    // icon follows the first-answer flag.
                    if(smallQuestionModel.getRevisestatus() == 3){
                        re_revise.setVisibility(View.VISIBLE);
                        ivQues.setImageResource(smallQuestionModel.isRevirightflag() ? R.drawable.student_icon_shell_complete_right : R.drawable.student_icon_shell_complete_error);
                    }else {
                        re_revise.setVisibility(View.GONE);
                        ivQues.setImageResource(smallQuestionModel.isRightflag() ? R.drawable.student_icon_shell_complete_right : R.drawable.student_icon_shell_complete_error);
                    }
                    tvSort.setText(String.valueOf(sort));
                    // Completed questions and unfinished ones get different number colours.
                    tvSort.setTextColor(hasComplete ? mContext.getResources().getColor(R.color.student_rapid_calc_list_header) : mContext.getResources().getColor(R.color.color_font_emphasize));
                    // Only the number text is clickable. The listener field is read at click time,
                    // so a listener set after binding still receives clicks.
                    tvSort.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mItemClickListener != null) {
                                // The index is derived from the model's sort, so it stays correct
                                // only while sort values start at 1 and run without gaps.
                                mItemClickListener.onItemClicked(smallQuestionModel.getSort() - 1);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Cells already bound pick up the new listener on their next click, since they read the field
     * then.
     */
    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }
}
