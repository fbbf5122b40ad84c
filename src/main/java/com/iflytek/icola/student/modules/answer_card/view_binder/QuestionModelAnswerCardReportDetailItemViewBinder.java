/*
 * Shows one answer-card report section per big-question model as a row holding a nested grid of
 * its small questions, each with its number and a status image. The outer binder inflates a
 * ViewHolder that gives the inner RecyclerView a 30-span grid, and each bind installs a fresh
 * SmallQuestionAdapter over the model's small-question list. When that adapter attaches, it sets
 * every cell's span to MAX_ITEM_SIZE / mLandItemSize, so each row holds mLandItemSize cells.
 * Tapping a number passes that small question's index to the ItemClickListener, which is read at
 * click time.
 */
package com.iflytek.icola.student.modules.answer_card.view_binder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.answer_card.model.AnswerCardDoWorkBigQuestionModel;
import com.iflytek.icola.student.modules.answer_card.model.AnswerCardDoWorkSmallQuestionModel;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class QuestionModelAnswerCardReportDetailItemViewBinder extends ItemViewBinder<AnswerCardDoWorkBigQuestionModel, QuestionModelAnswerCardReportDetailItemViewBinder.ViewHolder> {
    /**
     * Total span count of the inner grid; each cell takes 30 / mLandItemSize spans, so 5 gives
     * span 6 and five cells per row, while 7 gives span 4 (integer division) and seven cells with
     * 2 spans unused.
     */
    private static final int MAX_ITEM_SIZE = 30;
    /**
     * Cells per grid row; a value from 1 to 30 keeps the computed span at least 1.
     */
    private int mLandItemSize = 1;
    /**
     * May be null; the click handler checks it before calling.
     */
    private ItemClickListener mItemClickListener;

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.student_layout_answer_card_report_detail_quetion, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull AnswerCardDoWorkBigQuestionModel bigQuestionModel) {
        holder.bindQues(bigQuestionModel);
    }

    public QuestionModelAnswerCardReportDetailItemViewBinder(int landItemSize, ItemClickListener itemClickListener) {
        mLandItemSize = landItemSize;
        mItemClickListener = itemClickListener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        final RecyclerView rvSmallQuestion;
        final Context mContext;

        @SuppressLint("WrongConstant")
        public ViewHolder(View itemView) {
            super(itemView);
            mContext = itemView.getContext();
            rvSmallQuestion = itemView.findViewById(R.id.rv_small_question);
            // The span count is fixed here; the per-cell span size is set later, when the adapter
            // is attached.
            GridLayoutManager layoutManager = new GridLayoutManager(mContext, MAX_ITEM_SIZE);
            rvSmallQuestion.setLayoutManager(layoutManager);
        }

        void bindQues(AnswerCardDoWorkBigQuestionModel doWorkBigQuestionModel) {
            // A new adapter replaces the previous one on every bind, wrapping the model's list as
            // returned by getModels().
            SmallQuestionAdapter smallQuestionAdapter = new SmallQuestionAdapter(doWorkBigQuestionModel.getModels());
            rvSmallQuestion.setAdapter(smallQuestionAdapter);
        }

        @SuppressLint("WrongConstant")
        class SmallQuestionAdapter extends RecyclerView.Adapter<SmallQuestionAdapter.SmallQuestionViewHolder> {
            private List<AnswerCardDoWorkSmallQuestionModel> smallQuestionList;

            SmallQuestionAdapter(List<AnswerCardDoWorkSmallQuestionModel> smallQuestionList) {
                this.smallQuestionList = smallQuestionList;
            }

            @NonNull
            @Override
            public SmallQuestionAdapter.SmallQuestionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new SmallQuestionViewHolder(LayoutInflater.from(mContext).inflate(R.layout.student_item_answer_card_report_quetion, parent, false));
            }

            @Override
            public void onBindViewHolder(@NonNull SmallQuestionAdapter.SmallQuestionViewHolder holder, int position) {
                holder.bindData(position);

            }

            @Override
            public int getItemCount() {
                // A null list shows an empty grid rather than failing.
                return smallQuestionList == null ? 0 : smallQuestionList.size();
            }

            @Override
            public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
                super.onAttachedToRecyclerView(recyclerView);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                // The ViewHolder always installs a GridLayoutManager, so this branch applies the
                // span lookup to every grid it creates.
                if (layoutManager instanceof GridLayoutManager) {
                    GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                    gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            // Each position gets the same span, so cells fill rows evenly
                            // regardless of their content.
                            return MAX_ITEM_SIZE / mLandItemSize;
                        }
                    });
                }
            }

            class SmallQuestionViewHolder extends RecyclerView.ViewHolder {
                private final TextView tvSort;
                private final View tvNotToBeDone;
                private final View reviseSign;
                private final ImageView ivQues;

                SmallQuestionViewHolder(View itemView) {
                    super(itemView);
                    ivQues = itemView.findViewById(R.id.iv_ques);
                    tvSort = itemView.findViewById(R.id.tv_sort);
                    reviseSign = itemView.findViewById(R.id.re_revise);
                    tvNotToBeDone = itemView.findViewById(R.id.tv_not_to_be_done);
                }

                void bindData(int position) {
                    final AnswerCardDoWorkSmallQuestionModel smallQuestionModel = smallQuestionList.get(position);
                    int sort = smallQuestionModel.getSort();
                    tvSort.setText(String.valueOf(sort));
                    // Ignored questions show the not-to-be-done label and set the icon as a
                    // background, not as the image resource.
                    if (smallQuestionModel.isIgnore()) {
                        reviseSign.setVisibility(View.GONE);
                        tvNotToBeDone.setVisibility(View.VISIBLE);
                        CommonUtils.setViewBackground(ivQues, R.drawable.student_icon_shell_not_to_be_done);
                    } else {
                        tvNotToBeDone.setVisibility(View.GONE);
                        // A correct first answer shows the right icon, with no revise mark.
                        if (smallQuestionModel.isRightflag()) {
                            reviseSign.setVisibility(View.GONE);
                            ivQues.setImageResource(R.drawable.student_icon_shell_complete_right);
                        } else {
                            // When revisestatus is 3, the revise mark shows and the icon follows
                            // the revised result (isRevirightflag) rather than the first answer.
                            if (smallQuestionModel.getRevisestatus() == 3) {
                                reviseSign.setVisibility(View.VISIBLE);
                                if (smallQuestionModel.isRevirightflag()) {
                                    ivQues.setImageResource(R.drawable.student_icon_shell_complete_right);
                                } else {
                                    ivQues.setImageResource(R.drawable.student_icon_shell_complete_error);
                                }
                            } else {
                                reviseSign.setVisibility(View.GONE);
                                if (smallQuestionModel.isRightflag()) {
                                    ivQues.setImageResource(R.drawable.student_icon_shell_complete_right);
                                } else {
                                    ivQues.setImageResource(R.drawable.student_icon_shell_complete_error);
                                }
                            }
                        }
                    }

                    // The click reports getIndex() of the model, not the adapter position, so the
                    // listener receives the question's own index.
                    tvSort.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mItemClickListener != null) {
                                mItemClickListener.onItemClicked(smallQuestionModel.getIndex());
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Because clicks read the field when they happen, a listener set here also applies to cells
     * that are already bound.
     */
    public void setItemClickListener(ItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    /**
     * pos receives the clicked small question's getIndex() value.
     */
    public interface ItemClickListener {
        void onItemClicked(int pos);
    }
}
