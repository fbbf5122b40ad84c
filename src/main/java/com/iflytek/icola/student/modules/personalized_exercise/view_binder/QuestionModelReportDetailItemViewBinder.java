/*
 * Renders a question group in the report-detail list as a grid of numbered shell icons with
 * optional right or wrong marks. It nests the same way as the exercise binder: each bind gives the
 * row a new inner adapter over the group's small questions, on a 30-span grid where each cell
 * spans 30 divided by the per-row count. The inner adapter takes a copy of the open-answer switch.
 * While answers are open, a revise status of 3 shows the revise mark and uses the revised flag for
 * the icon. Any other status hides the mark and uses the right flag. Taps report sort minus one to
 * the item listener.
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

public class QuestionModelReportDetailItemViewBinder extends ItemViewBinder<PersonalizedExerciseWorkQuestionModel, QuestionModelReportDetailItemViewBinder.ViewHolder> {

    /**
     * Span count of each nested grid. A per-row count of 4 gives 7-span cells, so four fit and 2
     * spans stay empty.
     */
    public static final int MAX_ITEM_SIZE = 30;
    /**
     * Cells per row. It must be at least 1, since the span lookup divides 30 by it.
     */
    private int mLandItemSize = 1;
    /**
     * Decides whether cells show right or wrong marks. Each new inner adapter copies it when its
     * row is bound.
     */
    private boolean openAnswer = false;

    /**
     * May be null. Each tap checks it first and is ignored when it is null.
     */
    private ItemClickListener mItemClickListener;

    public QuestionModelReportDetailItemViewBinder(int landItemSize, boolean openAnswer, ItemClickListener onClickQuesItemListener) {
        mLandItemSize = landItemSize;
        this.openAnswer = openAnswer;
        mItemClickListener = onClickQuesItemListener;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.student_layout_personlized_exercise_report_detail_quetion, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder viewHolder, @NonNull PersonalizedExerciseWorkQuestionModel smallQuestionModel) {
        viewHolder.bindQues(smallQuestionModel);
    }

    /**
     * Builds its 30-span grid once per inflated row. Each bind only swaps the adapter.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        final Context mContext;
        final RecyclerView rvSmallQuestion;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mContext = itemView.getContext();
            rvSmallQuestion = (RecyclerView) itemView.findViewById(R.id.rv_small_question);
            // Set before any adapter, because onAttachedToRecyclerView looks for a
            // GridLayoutManager at attach time to install the span lookup.
            rvSmallQuestion.setLayoutManager(new GridLayoutManager(mContext, MAX_ITEM_SIZE));
        }

        public void bindQues(PersonalizedExerciseWorkQuestionModel model){
            // Passes the binder's current open-answer value, so a row keeps the mode it had at
            // bind time until it is bound again.
            rvSmallQuestion.setAdapter(new SmallQuestionAdapter(openAnswer,model.getModels()));
        }


        class SmallQuestionAdapter extends RecyclerView.Adapter<SmallQuestionAdapter.SmallQuestionViewHolder>{
            private List<PersonalizedExerciseWorkSmallQuestionModel> smallQuestionList;
            /**
             * This adapter's own copy. It hides the binder's field of the same name, so
             * setOpenAnswer never reaches an adapter that already exists.
             */
            private boolean openAnswer = false;

            public SmallQuestionAdapter(boolean open, List<PersonalizedExerciseWorkSmallQuestionModel> models) {
                smallQuestionList = models;
                openAnswer = open;
            }

            @NonNull
            @Override
            public SmallQuestionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View itemView = LayoutInflater.from(mContext).inflate(R.layout.student_layout_personalized_exercise_report_quetion_item, parent, false);
                return new SmallQuestionViewHolder(itemView);
            }

            @Override
            public void onBindViewHolder(@NonNull SmallQuestionViewHolder holder, int position) {
                holder.bindData(position);
            }

            @Override
            public int getItemCount() {
                // A null list gives zero cells, so bindData never indexes into it.
                return smallQuestionList == null ? 0 : smallQuestionList.size();
            }

            @Override
            public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
                super.onAttachedToRecyclerView(recyclerView);
                RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
                // Example: with mLandItemSize 2, every cell takes 30 / 2 = 15 spans, so two share
                // a row.
                if (lm instanceof GridLayoutManager) {
                    ((GridLayoutManager) lm).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            // The same width for every position. mLandItemSize is read at layout
                            // time.
                            return MAX_ITEM_SIZE / mLandItemSize;
                        }
                    });
                }
            }

            /**
             * Also holds the revise mark view. Its visibility is set on every bind, because cells
             * are reused within an adapter.
             */
            class SmallQuestionViewHolder extends RecyclerView.ViewHolder {
                private final ImageView ivQues;
                private final TextView tvSort;
                private final View reviseSign;

                SmallQuestionViewHolder(View view) {
                    super(view);
                    ivQues = (ImageView) view.findViewById(R.id.iv_ques);
                    tvSort = (TextView) view.findViewById(R.id.tv_sort);
                    reviseSign = view.findViewById(R.id.re_revise);
                }

                void bindData(int position) {
                    PersonalizedExerciseWorkSmallQuestionModel smallQuestionModel = smallQuestionList.get(position);
                    boolean hasComplete = smallQuestionModel.isHasComplete();
                    int sort = smallQuestionModel.getSort();
                    // With answers closed, each cell shows the plain shell as a background and no
                    // revise mark, whatever the question's flags.
                    if (!openAnswer) {
                        reviseSign.setVisibility(View.GONE);
                        ivQues.setBackgroundResource(R.drawable.student_icon_shell);
                    } else {
                        //是否订正
                        if(smallQuestionModel.getRevisestatus() == 3){
                            reviseSign.setVisibility(View.VISIBLE);
                            // For status 3, the revised flag picks between the right and error
                            // shells. Example: a question first answered wrong then revised right
                            // shows the right shell plus the revise mark.
                            if (smallQuestionModel.isRevirightflag()) {
                                ivQues.setImageResource(R.drawable.student_icon_shell_complete_right);
                            } else {
                                ivQues.setImageResource(R.drawable.student_icon_shell_complete_error);
                            }
                        }else{
                            // Hidden here because a reused cell may have shown the mark for a
                            // status-3 question.
                            reviseSign.setVisibility(View.GONE);

                            // For any status other than 3, the right flag alone picks the icon.
                            if (smallQuestionModel.isRightflag()) {
                                ivQues.setImageResource(R.drawable.student_icon_shell_complete_right);
                            } else {
                                ivQues.setImageResource(R.drawable.student_icon_shell_complete_error);
                            }
                        }
                    }
                    tvSort.setText(String.valueOf(sort));
                    // The number colour follows the completed flag alone, whether or not answers
                    // are open.
                    tvSort.setTextColor(hasComplete ? mContext.getResources().getColor(R.color.student_rapid_calc_list_header) : mContext.getResources().getColor(R.color.color_font_emphasize));

                    tvSort.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mItemClickListener != null) {
                                // Uses the captured model's sort minus one, so a question with
                                // sort 7 reports 6 whatever its adapter position.
                                mItemClickListener.onItemClicked(smallQuestionModel.getSort() - 1);
                            }
                        }
                    });
                }
            }
        }
    }

    public interface ItemClickListener {
        /**
         * Receives a zero-based index taken from the question's sort, not from a position in the
         * group.
         */
        void onItemClicked(int position);
    }

    /**
     * Affects only rows bound after this call. Rows already bound keep their adapter's copy until
     * they are bound again.
     */
    public void setOpenAnswer(boolean openAnswer) {
        this.openAnswer = openAnswer;
    }

    /**
     * Read at tap time, so it applies at once to cells that are already bound.
     */
    public void setItemClickListener(ItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }
}
