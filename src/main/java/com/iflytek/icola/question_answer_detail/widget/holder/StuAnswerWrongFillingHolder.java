/*
 * Binds a row for a wrongly answered fill-in question. The student's answer, and the revision when
 * reviseStatus is 3, are each rendered by AnswerHelp.getAnswerWrongFilling against the standard
 * answer, or against the student's own answer when there is no standard answer. The revision block
 * carries a green tick or red cross and a colour chosen by isReviseRightFlag. The standard answer
 * is split into blanks and shown through a new StandardAnswerAdapter on the RepairListView, and
 * the divider follows the model's hide-line flag.
 */
package com.iflytek.icola.question_answer_detail.widget.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.common.R;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.icola.question_answer_detail.model.AnswerHelp;
import com.iflytek.icola.question_answer_detail.model.GroupModel;
import com.iflytek.icola.question_answer_detail.model.SingleAnswerModel;
import com.iflytek.icola.question_answer_detail.widget.RepairListView;
import com.iflytek.icola.question_answer_detail.widget.adapter.StandardAnswerAdapter;

import java.util.ArrayList;
import java.util.List;

public class StuAnswerWrongFillingHolder extends RecyclerView.ViewHolder {

    private TextView sortTextView;
    private TextView answerTextView;
    private LinearLayout reviseLinearLayout;
    private TextView reviseTextView;
    private ImageView reviseImageView;
    private RepairListView standardListView;
    private View lineView;

    public StuAnswerWrongFillingHolder(View itemView) {
        super(itemView);
        sortTextView = (TextView) itemView.findViewById(R.id.answer_wrong_filling_sort);
        answerTextView = (TextView) itemView.findViewById(R.id.answer_wrong_filling_answer);
        reviseLinearLayout = (LinearLayout) itemView.findViewById(R.id.answer_wrong_filling_revise_layout);
        reviseTextView = (TextView) itemView.findViewById(R.id.answer_wrong_filling_revise_answer);
        reviseImageView = (ImageView) itemView.findViewById(R.id.answer_wrong_filling_revise_img);
        standardListView = (RepairListView) itemView.findViewById(R.id.answer_wrong_filling_list);
        lineView = itemView.findViewById(R.id.answer_wrong_filling_line);
    }

    public void bindData(Context context, SingleAnswerModel model) {
        SingleAnswerModel.QuesEntry quesEntry = model.getQuesEntry();
        String sortNum = quesEntry.getQueSort() + "、";
        sortTextView.setText(sortNum);

        AnswerHelp answerHelp = new AnswerHelp();
        String strAnswer = quesEntry.getAnswer() == null ? "" : quesEntry.getAnswer();
        // Read before the answer is rendered because both the answer and the revision are compared
        // with it.
        String strStandardAnswer = quesEntry.getStandardAnswer() == null ? "" : quesEntry.getStandardAnswer();
        if (strAnswer.isEmpty()) {
            answerTextView.setText(R.string.did_not_answer);
        } else {
            // Example: answer "x" with an empty standard answer is compared with "x" itself; with
            // standard answer "y" it is compared with "y".
            String answerOption = answerHelp.getAnswerWrongFilling(strAnswer, StringUtils.isEmpty(strStandardAnswer) ? strAnswer : strStandardAnswer, context);
            answerTextView.setText(answerOption);
        }

        // Read before the status check, but it only takes effect when the status is 3.
        boolean reviseRightFlag = quesEntry.isReviseRightFlag();
        String strReviseAnswer = quesEntry.getReviseAnswer() == null ? "" : quesEntry.getReviseAnswer();
        int reviseStatus = quesEntry.getReviseStatus();
        if (reviseStatus == 3) {
            reviseLinearLayout.setVisibility(View.VISIBLE);
            // The icon is chosen before the empty-revision check, so an empty revision still shows
            // the tick or cross given by the flag.
            int reviewBgRes = reviseRightFlag ? R.drawable.img_single_student_answer_detail_right_green :
                              R.drawable.img_single_student_answer_detail_wrong_red;
            reviseImageView.setBackgroundResource(reviewBgRes);
            if (strReviseAnswer.isEmpty()) {
                reviseTextView.setText(R.string.did_not_answer);
                // An empty revision always gets text_FF5E61, whatever the flag.
                reviseTextView.setTextColor(ContextCompat.getColor(context, R.color.text_FF5E61));
            } else {
                // When there is no standard answer, the fallback is the student's original answer,
                // not the revision.
                String reviseAnswerOption = answerHelp.getAnswerWrongFilling(strReviseAnswer, StringUtils.isEmpty(strStandardAnswer) ? strAnswer : strStandardAnswer, context);
                reviseTextView.setText(reviseAnswerOption);
                // A right revision gets color_font_emphasize_3 and a wrong one
                // color_font_striking, resolved through the item view's context rather than the
                // passed context. Despite its name, colorRes holds a colour value, not a resource
                // id.
                int colorRes = reviseRightFlag ? itemView.getContext().getResources().getColor(R.color.color_font_emphasize_3) :
                               itemView.getContext().getResources().getColor(R.color.color_font_striking);
                reviseTextView.setTextColor(colorRes);
            }
        } else {
            reviseLinearLayout.setVisibility(View.GONE);
        }

        // strStandardAnswer is never null here, so only the length test matters; empty hides the
        // list.
        if (strStandardAnswer != null && strStandardAnswer.length() > 0) {
            // A raw-typed copy of the parsed blanks. An empty result hides the list, just as an
            // empty string does.
            List standardList = new ArrayList<>(answerHelp.getAnswerRightFillingStandard(strStandardAnswer));
            if (standardList.size() == 0) {
                standardListView.setVisibility(View.GONE);
            } else {
                standardListView.setVisibility(View.VISIBLE);

                // A fresh adapter on each bind keeps blanks from a previous row out of this one.
                StandardAnswerAdapter standardAnswerAdapter = new StandardAnswerAdapter(context, GroupModel.TITLE_TYPE_FILLING);
                standardAnswerAdapter.setData(standardList);
                standardListView.setAdapter(standardAnswerAdapter);
            }
        } else {
            standardListView.setVisibility(View.GONE);
        }

        boolean isHideLineView = model.isHideLineView();
        lineView.setVisibility(isHideLineView ? View.GONE : View.VISIBLE);
    }
}
