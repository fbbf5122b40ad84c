/*
 * Shows the report for one big question as a grid of numbered small-question cells. Each outer row
 * holds a nested RecyclerView on a 30-column GridLayoutManager. Binding a big question builds a
 * fresh SmallQuestionAdapter over its small-question list, and when that adapter attaches it sets
 * a span lookup that gives every cell 30 / landItemSize columns. Each cell shows the question's
 * sort number and is colored gray, green, yellow or red from its ignore, deadline, type, revise
 * status and correctness flags. Taps on the number go to the shared ItemClickListener with the
 * question's index.
 */
package com.iflytek.icola.student.modules.answer_card.view_binder;

import android.content.Context;
import android.text.TextUtils;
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

public class NewQuestionModelAnswerCardReportDetailItemViewBinder extends ItemViewBinder<AnswerCardDoWorkBigQuestionModel, NewQuestionModelAnswerCardReportDetailItemViewBinder.ViewHolder> {
    
    /**
     * Column count of every nested grid; each cell takes MAX_ITEM_SIZE / landItemSize columns so
     * that landItemSize cells fit in a row.
     */
    private static final int MAX_ITEM_SIZE = 30;
    /**
     * Cells per grid row; it must be non-zero because getSpanSize divides by it. Values that
     * divide 30 fill rows exactly: 5 gives spans of 6 and five cells per row, while 7 gives spans
     * of 4, so seven cells use 28 columns and leave 2 empty.
     */
    private int mLandItemSize = 1;
    /**
     * Read when a cell is tapped, not when it is bound, so a listener set through
     * setItemClickListener reaches cells already on screen; null disables tap reporting.
     */
    private ItemClickListener mItemClickListener;

    public NewQuestionModelAnswerCardReportDetailItemViewBinder(int landItemSize, ItemClickListener itemClickListener) {
        mLandItemSize = landItemSize;
        mItemClickListener = itemClickListener;
    }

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

    public void setItemClickListener(ItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        final RecyclerView rvSmallQuestion;
        final Context mContext;

        public ViewHolder(View itemView) {
            super(itemView);
            mContext = itemView.getContext();
            rvSmallQuestion = itemView.findViewById(R.id.rv_small_question);
            // The grid manager is set once per holder, before any adapter, so
            // onAttachedToRecyclerView finds a GridLayoutManager to give its span lookup.
            rvSmallQuestion.setLayoutManager(new GridLayoutManager(mContext,MAX_ITEM_SIZE));
        }

        void bindQues(AnswerCardDoWorkBigQuestionModel bigQuestionModel) {
            // A new adapter per bind keeps the nested list tied to the current big question;
            // setAdapter replaces any earlier one from a recycled row and attaches the new one,
            // which installs the span lookup again.
            SmallQuestionAdapter rvSmallQuestionAdapter = new SmallQuestionAdapter(bigQuestionModel.getModels());
            rvSmallQuestion.setAdapter(rvSmallQuestionAdapter);
        }

        class SmallQuestionAdapter extends RecyclerView.Adapter<SmallQuestionAdapter.SmallQuestionViewHolder> {
            private List<AnswerCardDoWorkSmallQuestionModel> smallQuestionList;

            SmallQuestionAdapter(List<AnswerCardDoWorkSmallQuestionModel> smallQuestionList) {
                this.smallQuestionList = smallQuestionList;
            }

            @NonNull
            @Override
            public SmallQuestionAdapter.SmallQuestionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.student_item_new_answer_card_report_quetion, parent, false);
                return new SmallQuestionViewHolder(view);
            }

            @Override
            public void onBindViewHolder(@NonNull SmallQuestionAdapter.SmallQuestionViewHolder holder, int position) {
                holder.bindData(position);
            }

            @Override
            public int getItemCount() {
                // A null list shows an empty grid instead of failing.
                return smallQuestionList == null ? 0 : smallQuestionList.size();
            }

            @Override
            public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
                super.onAttachedToRecyclerView(recyclerView);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof GridLayoutManager) {
                    ((GridLayoutManager) layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            // Every position gets the same span, so the grid is uniform; for
                            // example, landItemSize 6 makes each cell 5 of the 30 columns wide.
                            return MAX_ITEM_SIZE / mLandItemSize;
                        }
                    });
                }
            }

            class SmallQuestionViewHolder extends RecyclerView.ViewHolder {

                private final TextView tvSort;
                private final View reviseSign;
                private ImageView ivNotDo;

                SmallQuestionViewHolder(View itemView) {
                    super(itemView);
                    tvSort = itemView.findViewById(R.id.tv_sort);
                    reviseSign = itemView.findViewById(R.id.re_revise);
                    ivNotDo = itemView.findViewById(R.id.iv_not_do);
                }

                void bindData(int position) {
                    final AnswerCardDoWorkSmallQuestionModel smallQuestionModel = smallQuestionList.get(position);
                    final int sort = smallQuestionModel.getSort();
                    tvSort.setText(String.valueOf(sort));
                    // A fresh click listener on each bind captures this cell's model, so a
                    // recycled cell reports its current question.
                    tvSort.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mItemClickListener != null) {
                                mItemClickListener.onItemClicked(smallQuestionModel.getIndex());
                            }
                        }
                    });
                    // This branch and the else both set the not-done icon, text color, revise sign
                    // and background, since a recycled cell may carry any earlier state.
                    if (smallQuestionModel.isIgnore()) {//子题忽略
                        reviseSign.setVisibility(View.GONE);
                        CommonUtils.setViewBackground(tvSort, R.drawable.student_shape_math_small_question_gray);
                        ivNotDo.setVisibility(View.VISIBLE);
                        tvSort.setTextColor(mContext.getResources().getColor(R.color.color_font_main_grey));
                    } else {
                        ivNotDo.setVisibility(View.GONE);
                        tvSort.setTextColor(mContext.getResources().getColor(R.color.color_font_emphasize_3));
                        // Before the end time every non-ignored cell is gray with no revise sign
                        // (the final else); results are only colored after it.
                        if (smallQuestionModel.isOverEndTime()) {
                            if (TextUtils.equals(smallQuestionModel.getQueType(), "020308")) { //计算题 订正处理
                                // For this type, status -1 and 2 keep the cell gray and differ
                                // only in the revise sign; 0 colors from the first answer alone:
                                // green if right, yellow if partly right, else red.
                                if (smallQuestionModel.getRevisestatus() == -1) {//未上传
                                    reviseSign.setVisibility(View.GONE);
                                    CommonUtils.setViewBackground(tvSort, R.drawable.student_shape_math_small_question_gray);
                                } else if (smallQuestionModel.getRevisestatus() == 2) {//不通过
                                    reviseSign.setVisibility(View.VISIBLE);
                                    CommonUtils.setViewBackground(tvSort, R.drawable.student_shape_math_small_question_gray);
                                } else if (smallQuestionModel.getRevisestatus() == 0) {
                                    reviseSign.setVisibility(View.GONE);
                                    if (smallQuestionModel.isRightflag()) {
                                        CommonUtils.setViewBackground(tvSort, R.drawable.student_shape_math_small_question_green);
                                    } else if (smallQuestionModel.isNotAllRight()) {
                                        CommonUtils.setViewBackground(tvSort, R.drawable.student_shape_math_small_question_yellow);
                                    } else {
                                        CommonUtils.setViewBackground(tvSort, R.drawable.student_shape_math_small_question_red);
                                    }
                                } else {
                                    // Any other status shows the revise sign for status 3 or a
                                    // non-empty revised answer, and colors from the first and
                                    // revised results together: rightflag false with revirightflag
                                    // true gives green, so a right revision covers a wrong first
                                    // answer.
                                    if (smallQuestionModel.getRevisestatus() == 3
                                    || smallQuestionModel.isReviseAnswerNotEmpty()) {
                                        reviseSign.setVisibility(View.VISIBLE);
                                    } else {
                                        reviseSign.setVisibility(View.GONE);
                                    }
                                    boolean rightflag;
                                    boolean notAllRight;
                                    boolean revirightflag;
                                    boolean reviseNotAllRight;
                                    rightflag = smallQuestionModel.isRightflag();
                                    notAllRight = smallQuestionModel.isNotAllRight();
                                    revirightflag = smallQuestionModel.isRevirightflag();
                                    reviseNotAllRight = smallQuestionModel.isReviseNotAllRight();
                                    if (rightflag || revirightflag) {
                                        CommonUtils.setViewBackground(tvSort, R.drawable.student_shape_math_small_question_green);
                                    } else if (notAllRight || reviseNotAllRight) {//部分正确
                                        CommonUtils.setViewBackground(tvSort, R.drawable.student_shape_math_small_question_yellow);
                                    } else {//错误
                                        CommonUtils.setViewBackground(tvSort, R.drawable.student_shape_math_small_question_red);
                                    }
                                }
                            } else {//非计算题处理
                                // Outside that type, a right first answer is green whatever the
                                // revise status; status 3 shows the revise sign and takes its
                                // color from the revised result, green or red with no yellow.
                                if (smallQuestionModel.isRightflag()) {//初次答案正确
                                    reviseSign.setVisibility(View.GONE);
                                    CommonUtils.setViewBackground(tvSort, R.drawable.student_shape_math_small_question_green);
                                } else if (smallQuestionModel.getRevisestatus() == 3) {
                                    reviseSign.setVisibility(View.VISIBLE);
                                    CommonUtils.setViewBackground(tvSort, smallQuestionModel.isRevirightflag() ? R.drawable.student_shape_math_small_question_green : R.drawable.student_shape_math_small_question_red);
                                } else {
                                    // Remaining statuses show no revise sign and color from the
                                    // first-answer flag only.
                                    reviseSign.setVisibility(View.GONE);
                                    CommonUtils.setViewBackground(tvSort, smallQuestionModel.isRightflag() ? R.drawable.student_shape_math_small_question_green: R.drawable.student_shape_math_small_question_red);
                                }
                            }
                        } else {
                            reviseSign.setVisibility(View.GONE);
                            CommonUtils.setViewBackground(tvSort, R.drawable.student_shape_math_small_question_gray);
                        }
                    }
                }
            }
        }
    }

    public interface ItemClickListener{
        /**
         * paperIndex is the small question's getIndex value, not the sort number shown in its
         * cell.
         */
        void onItemClicked(int paperIndex);
    }
}
