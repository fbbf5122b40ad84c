/*
 * Binds a row for a wrongly answered choice question in three parts: the student's answer, an
 * optional revision block and an optional standard answer. Each non-empty string goes through
 * AnswerHelp.getAnswerWrongChoice with the context, while an empty answer or revision shows the
 * did-not-answer text. The revision block appears only when reviseStatus equals 3, and its text
 * colour and tick or cross icon follow isReviseRightFlag. The divider follows the model's
 * hide-line flag.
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
import com.iflytek.icola.question_answer_detail.model.AnswerHelp;
import com.iflytek.icola.question_answer_detail.model.SingleAnswerModel;

public class StuAnswerWrongChoiceHolder extends RecyclerView.ViewHolder {

    private TextView sortTextView;
    private TextView answerTextView;
    private LinearLayout reviseLinearLayout;
    private TextView reviseTextView;
    private ImageView reviseImageView;
    private LinearLayout standardLinearLayout;
    private TextView standardTextView;
    private View lineView;

    public StuAnswerWrongChoiceHolder(View view) {
        super(view);
        sortTextView = (TextView) view.findViewById(R.id.answer_wrong_choice_sort);
        answerTextView = (TextView) view.findViewById(R.id.answer_wrong_choice_answer);
        reviseLinearLayout = (LinearLayout) view.findViewById(R.id.answer_wrong_choice_revise_answer_layout);
        reviseTextView = (TextView) view.findViewById(R.id.answer_wrong_choice_revise_answer);
        reviseImageView = (ImageView) view.findViewById(R.id.answer_wrong_choice_revise_img);
        standardLinearLayout = (LinearLayout) view.findViewById(R.id.answer_wrong_choice_standard_answer_layout);
        standardTextView = (TextView) view.findViewById(R.id.answer_wrong_choice_standard_answer);
        lineView = view.findViewById(R.id.answer_wrong_choice_line);
    }

    /**
     * The context is used for the answer conversions and for resolving colours through
     * ContextCompat.
     */
    public void bindData(Context context, SingleAnswerModel model) {
        SingleAnswerModel.QuesEntry quesEntry = model.getQuesEntry();
        String sortNum = quesEntry.getQueSort() + "、";
        sortTextView.setText(sortNum);

        AnswerHelp answerHelp = new AnswerHelp();

        String strAnswer = quesEntry.getAnswer() == null ? "" : quesEntry.getAnswer();
        // length() <= 0 is the same as isEmpty() here, because a String length is never negative.
        if (strAnswer.length() <= 0) {
            answerTextView.setText(R.string.did_not_answer);
        } else {
            String answerOption = answerHelp.getAnswerWrongChoice(strAnswer, context);
            answerTextView.setText(answerOption);
        }

        String strReviseAnswer = quesEntry.getReviseAnswer() == null ? "" : quesEntry.getReviseAnswer();
        int reviseStatus = quesEntry.getReviseStatus();
        // Any status other than 3 hides the whole block, even when a revise answer is present.
        if (reviseStatus == 3) {
            reviseLinearLayout.setVisibility(View.VISIBLE);
            // An empty revision is coloured FF5E61 and clears reviseImageView's background.
            if (strReviseAnswer.length() <= 0) {
                reviseTextView.setText(R.string.did_not_answer);
                // The colour is set in each visible branch so a reused holder does not keep the
                // previous row's colour.
                reviseTextView.setTextColor(ContextCompat.getColor(context, R.color.text_FF5E61));
                reviseImageView.setBackgroundResource(0);
            } else {
                // The flag is read only when a revision was given, and it decides both the colour
                // and the icon.
                boolean reviseRightFlag = quesEntry.isReviseRightFlag();
                String reviseAnswerOption = answerHelp.getAnswerWrongChoice(strReviseAnswer, context);
                reviseTextView.setText(reviseAnswerOption);
                // Example: a right revision gets text_262626 and the green tick; a wrong one gets
                // text_FF5E61 and the red cross.
                int reviseTextColor = reviseRightFlag ? R.color.text_262626 : R.color.text_FF5E61;
                reviseTextView.setTextColor(ContextCompat.getColor(context, reviseTextColor));
                int reviewBgRes = reviseRightFlag ? R.drawable.img_single_student_answer_detail_right_green :
                                  R.drawable.img_single_student_answer_detail_wrong_red;
                reviseImageView.setBackgroundResource(reviewBgRes);
            }
        } else {
            reviseLinearLayout.setVisibility(View.GONE);
        }

        String strStandardAnswer = quesEntry.getStandardAnswer() == null ? "" : quesEntry.getStandardAnswer();
        // An empty standard answer hides its whole layout. The text view keeps its old text, which
        // is not seen because the layout is gone.
        if (strStandardAnswer.length() <= 0) {
            standardLinearLayout.setVisibility(View.GONE);
        } else {
            standardLinearLayout.setVisibility(View.VISIBLE);
            String standardAnswerOption = answerHelp.getAnswerWrongChoice(strStandardAnswer, context);
            standardTextView.setText(standardAnswerOption);
        }

        boolean isHideLineView = model.isHideLineView();
        lineView.setVisibility(isHideLineView ? View.GONE : View.VISIBLE);
    }
}
