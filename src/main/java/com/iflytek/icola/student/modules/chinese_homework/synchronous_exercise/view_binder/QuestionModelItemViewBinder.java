/*
 * Shows each big question as a grid of numbered small-question cells in a nested RecyclerView and
 * reports taps by question index. Each outer holder gives its inner list a 30-span grid, and each
 * bind installs a new adapter over the model's small-question list. When that adapter attaches, it
 * sizes every cell at 30 divided by the configured per-row count. A tapped cell's number minus one
 * goes to the listener, which the constructor sets and setOnClickQuesItemListener can replace.
 */
package com.iflytek.icola.student.modules.chinese_homework.synchronous_exercise.view_binder;

import android.content.Context;
import android.content.res.Resources;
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

public class QuestionModelItemViewBinder extends ItemViewBinder<ChinesSynchronousExerciseWorkQuestionModel, QuestionModelItemViewBinder.ViewHolder> {

    private OnClickQuesItemListener mOnClickQuesItemListener;
    /**
     * Cells per grid row; each cell spans 30 divided by this. The default 1 fills a whole row per
     * cell, 5 gives spans of 6 and five cells per row, and 7 gives spans of 4 by integer division,
     * so seven cells use 28 of 30 spans. A value of 0 throws ArithmeticException when spans are
     * looked up.
     */
    private int mLandItemSize = 1;
    /**
     * Total span count of every small-question grid.
     */
    public static final int MAX_ITEM_SIZE = 30;

    public QuestionModelItemViewBinder(int itemSize, OnClickQuesItemListener onClickQuesItemListener) {
        this.mLandItemSize = itemSize;
        mOnClickQuesItemListener = onClickQuesItemListener;
    }

    /**
     * Keeps the default of one cell per row.
     */
    public QuestionModelItemViewBinder(OnClickQuesItemListener onClickQuesItemListener) {
        mOnClickQuesItemListener = onClickQuesItemListener;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.student_layout_synchronous_quetion, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull ChinesSynchronousExerciseWorkQuestionModel item) {
        holder.bindQues(item);

    }


    class ViewHolder extends RecyclerView.ViewHolder {
        final Context mContext;
        final RecyclerView rvSmallQuestion;

        public ViewHolder(View itemView) {
            super(itemView);
            mContext = itemView.getContext();
            rvSmallQuestion = (RecyclerView) itemView.findViewById(R.id.rv_small_question);
            // The 30 spans are fixed here; how many cells share a row is set by the span lookup
            // the adapter installs when attached.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, MAX_ITEM_SIZE);
            rvSmallQuestion.setLayoutManager(gridLayoutManager);

        }

        public void bindQues(ChinesSynchronousExerciseWorkQuestionModel chinesSynchronousExerciseWorkQuestionModel) {

            // A fresh adapter per bind replaces whatever list a recycled holder showed before, and
            // setAdapter triggers onAttachedToRecyclerView, which installs the span lookup.
            rvSmallQuestion.setAdapter(new SmallQuestionAdapter(chinesSynchronousExerciseWorkQuestionModel.getModels()));

        }

        class SmallQuestionAdapter extends RecyclerView.Adapter<SmallQuestionAdapter.SmallQuestionViewHolder> {

            private List<ChinesSynchronousExerciseWorkSmallQuestionModel> smallQuestionList;

            public SmallQuestionAdapter(List<ChinesSynchronousExerciseWorkSmallQuestionModel> modelList) {
                smallQuestionList = modelList;
            }

            @NonNull
            @Override
            public SmallQuestionAdapter.SmallQuestionViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
                return new SmallQuestionViewHolder(LayoutInflater.from(mContext).inflate(R.layout.student_layout_synchronous_item_quetion, viewGroup, false));
            }

            @Override
            public void onBindViewHolder(@NonNull SmallQuestionAdapter.SmallQuestionViewHolder viewHolder, int i) {
                viewHolder.bindData(i);

            }

            @Override
            public int getItemCount() {
                // A null list shows no cells instead of failing.
                return smallQuestionList == null ? 0 : smallQuestionList.size();
            }

            @Override
            public void onAttachedToRecyclerView(RecyclerView recyclerView) {
                super.onAttachedToRecyclerView(recyclerView);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                // The holder always sets a GridLayoutManager, so this branch runs; another manager
                // would keep its own spans.
                if (layoutManager instanceof GridLayoutManager) {
                    final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                    gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            // Ignores position, so all cells get the same width.
                            return MAX_ITEM_SIZE/mLandItemSize;
                        }
                    });
                }
            }


            class SmallQuestionViewHolder extends RecyclerView.ViewHolder {
                private final ImageView ivQues;
                private final TextView tvSort;

                SmallQuestionViewHolder(View itemView) {
                    super(itemView);
                    ivQues = (ImageView) itemView.findViewById(R.id.iv_ques);
                    tvSort = (TextView) itemView.findViewById(R.id.tv_sort);
                }

                void bindData(int i) {
                    // Reads by adapter position from the list captured when the adapter was made.
                    final ChinesSynchronousExerciseWorkSmallQuestionModel smallQuestionModel = smallQuestionList.get(i);
                    boolean hasComplete = smallQuestionModel.isHasComplete();
                    final int sort = smallQuestionModel.getSort();
                    // Completed cells get the complete shell icon and the header color; others get
                    // the plain shell and the emphasis color.
                    ivQues.setImageResource(hasComplete ? R.drawable.student_icon_shell_complete : R.drawable.student_icon_shell);
                    tvSort.setText(String.valueOf(sort));
                    tvSort.setTextColor(hasComplete ? mContext.getResources().getColor(R.color.student_rapid_calc_list_header) : mContext.getResources().getColor(R.color.color_font_emphasize));
                    // Only taps on the number text are reported; the listener field is read at tap
                    // time, so a later setOnClickQuesItemListener also affects cells already
                    // shown.
                    tvSort.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mOnClickQuesItemListener != null) {
                                // Converts the shown number to a zero-based index: the cell
                                // showing 3 reports position 2, and a sort of 0 would report -1.
                                mOnClickQuesItemListener.clickQuesItem(sort - 1);
                            }
                        }
                    });

                }
            }
        }
    }

    /**
     * Passing null stops click reporting, since each tap checks for null.
     */
    public void setOnClickQuesItemListener(OnClickQuesItemListener onClickQuesItemListener) {
        mOnClickQuesItemListener = onClickQuesItemListener;
    }

    public interface OnClickQuesItemListener {
        void clickQuesItem(int position);
    }

}
