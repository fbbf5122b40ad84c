/*
 * ViewHolder for one choice-question row. It shows the question's order number with a "、" suffix,
 * the student's chosen options and a divider line. bindData passes a non-empty answer to
 * getAnswerChoice, which reads it as a JSON array of option strings and returns HTML. A null or
 * empty answer shows a gray not-answered string instead.
 */
package com.iflytek.icola.student.modules.answer_card.holder;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.question_answer_detail.model.SingleAnswerModel;
import com.iflytek.icola.student.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class BeforeEndTimeChoiceHolder extends RecyclerView.ViewHolder {
    private TextView sortTextView, answerTextView;
    private View lineView;
    /**
     * The text colors are captured at construction, so a recycled row that was grayed for an
     * unanswered question gets its normal color back when it shows an answer.
     */
    private final ColorStateList answerDefaultColors;

    public BeforeEndTimeChoiceHolder(View itemView) {
        super(itemView);
        sortTextView = itemView.findViewById(R.id.before_end_time_choice_sort);
        answerTextView = itemView.findViewById(R.id.before_end_time_choice_answer);
        answerDefaultColors = answerTextView.getTextColors();
        lineView = itemView.findViewById(R.id.before_end_time_choice_line);
    }

    public void bindData(Context context, SingleAnswerModel model) {
        SingleAnswerModel.QuesEntry quesEntry = model.getQuesEntry();
        String sortText = quesEntry.getQueSort() + "、";
        sortTextView.setText(sortText);
        String answerStr = null == quesEntry.getAnswer() ? "" : quesEntry.getAnswer();
        if (answerStr.length() > 0) {
            String choiceText = getAnswerChoice(answerStr, context);
            answerTextView.setTextColor(answerDefaultColors);
            // The flag form of Html.fromHtml exists only from API 24, so older versions use the
            // single-argument call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                answerTextView.setText(Html.fromHtml(choiceText, Html.FROM_HTML_MODE_LEGACY));
            } else {
                answerTextView.setText(Html.fromHtml(choiceText));
            }
        } else {
            answerTextView.setText(R.string.student_did_not_answer);
            answerTextView.setTextColor(ContextCompat.getColor(context, R.color.text_8C8C8C));
        }
        boolean isHideLineView = model.isHideLineView();
        lineView.setVisibility(isHideLineView ? View.GONE : View.VISIBLE);
    }

    /**
     * 获取选择题的选项文本
     */
    private String getAnswerChoice(String answerStr, Context context) {
        StringBuilder answerText = new StringBuilder();
        List<String> userChoiceList = new ArrayList<>();
        try {
            // Each element is cast to String, and the options are joined with no separator.
            // Example: ["A","C"] becomes "AC".
            JSONArray array = new JSONArray(answerStr);
            for (int i = 0; i < array.length(); i++) {
                userChoiceList.add((String) array.get(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The answer "[]" also lands here and shows the gray not-answered text, the same as an
        // empty answer string.
        if (userChoiceList.size() == 0) {
            answerText.append("<font color='#8C8C8C'>");
            answerText.append(context.getString(R.string.student_did_not_answer));
            answerText.append("</font>");
        } else {
            for (int index = 0; index < userChoiceList.size(); index++) {
                answerText.append(userChoiceList.get(index));
            }
        }
        return answerText.toString();
    }
}
