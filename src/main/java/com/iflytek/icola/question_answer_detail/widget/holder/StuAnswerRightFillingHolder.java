/*
 * Binds a row for a correctly answered fill-in question. bindData shows the sort number and the
 * answer converted by AnswerHelp.getAnswerRightFilling, then parses the standard answer into one
 * entry per blank and hands that list to a new StandardAnswerAdapter of type TITLE_TYPE_FILLING on
 * the RepairListView. One AnswerHelp instance serves both conversions, and the divider follows the
 * model's hide-line flag.
 */
package com.iflytek.icola.question_answer_detail.widget.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.common.R;
import com.iflytek.icola.question_answer_detail.model.AnswerHelp;
import com.iflytek.icola.question_answer_detail.model.GroupModel;
import com.iflytek.icola.question_answer_detail.model.SingleAnswerModel;
import com.iflytek.icola.question_answer_detail.widget.RepairListView;
import com.iflytek.icola.question_answer_detail.widget.adapter.StandardAnswerAdapter;

import java.util.ArrayList;
import java.util.List;

public class StuAnswerRightFillingHolder extends RecyclerView.ViewHolder {

    private TextView sortTextView;
    private TextView answerTextView;
    private RepairListView standardListView;
    private View lineView;

    public StuAnswerRightFillingHolder(View itemView) {
        super(itemView);
        sortTextView = (TextView) itemView.findViewById(R.id.answer_right_filling_sort);
        answerTextView = (TextView) itemView.findViewById(R.id.answer_right_filling_answer);
        standardListView = (RepairListView) itemView.findViewById(R.id.answer_right_filling_list);
        lineView = itemView.findViewById(R.id.answer_right_filling_line);
    }

    /**
     * The context is needed only to build the standard-answer adapter.
     */
    public void bindData(Context context, SingleAnswerModel model) {
        SingleAnswerModel.QuesEntry quesEntry = model.getQuesEntry();
        String sortNum = quesEntry.getQueSort() + "、";
        sortTextView.setText(sortNum);

        String strAnswer = quesEntry.getAnswer() == null ? "" : quesEntry.getAnswer();

        // Created before the answer check because the standard-answer parsing further down reuses
        // it.
        AnswerHelp answerHelp = new AnswerHelp();
        if (strAnswer.length() > 0) {
            String answerOption = answerHelp.getAnswerRightFilling(strAnswer);
            answerTextView.setText(answerOption);
        } else {
            answerTextView.setText("");
        }

        // A null or empty standard answer, or a non-empty one that parses to no blanks, hides the
        // list.
        String strStandardAnswer = quesEntry.getStandardAnswer() == null ? "" : quesEntry.getStandardAnswer();
        if (strStandardAnswer.length() > 0) {
            // 每一空的标准答案
            List standardList = new ArrayList<>(answerHelp.getAnswerRightFillingStandard(strStandardAnswer));
            if (standardList.size() == 0) {
                standardListView.setVisibility(View.GONE);
            } else {
                standardListView.setVisibility(View.VISIBLE);

                // A fresh adapter is built and set on each bind, so the list never keeps the
                // blanks of a previously bound row.
                StandardAnswerAdapter standardAnswerAdapter = new StandardAnswerAdapter(context, GroupModel.TITLE_TYPE_FILLING);
                standardAnswerAdapter.setData(standardList);
                standardListView.setAdapter(standardAnswerAdapter);
            }
        } else {
            standardListView.setVisibility(View.GONE);
        }

        // Divider visibility is set on every bind so a reused holder does not keep the last row's
        // state.
        boolean isHideLineView = model.isHideLineView();
        lineView.setVisibility(isHideLineView ? View.GONE : View.VISIBLE);
    }
}
