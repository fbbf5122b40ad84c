/*
 * ViewHolder for one fill-in-the-blank row. It shows the order number, the student's blanks and a
 * divider line. getAnswerFilling reads the answer as a JSON array with one string per blank and
 * builds HTML: filled blanks are dark, empty blanks show a gray not-answered string, and every
 * blank except the last is followed by "；".
 */
package com.iflytek.icola.student.modules.answer_card.holder;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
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

public class BeforeEndTimeFillingHolder extends RecyclerView.ViewHolder {
    private TextView sortTextView, answerTextView;
    private View lineView;

    public BeforeEndTimeFillingHolder(View itemView) {
        super(itemView);
        sortTextView = itemView.findViewById(R.id.before_end_time_filling_sort);
        answerTextView = itemView.findViewById(R.id.before_end_time_filling_answer);
        lineView = itemView.findViewById(R.id.before_end_time_filling_line);
    }

    public void bindData(Context context, SingleAnswerModel model) {
        SingleAnswerModel.QuesEntry quesEntry = model.getQuesEntry();
        String sortText = quesEntry.getQueSort() + "、";
        sortTextView.setText(sortText);
        String answerStr = null == quesEntry.getAnswer() ? "" : quesEntry.getAnswer();
        if (answerStr.length() > 0) {
            String fillingText = getAnswerFilling(answerStr, context);
            // The flag form of Html.fromHtml exists only from API 24, so older versions use the
            // single-argument call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                answerTextView.setText(Html.fromHtml(fillingText, Html.FROM_HTML_MODE_LEGACY));
            }else{
                answerTextView.setText(Html.fromHtml(fillingText));
            }
        } else {
            // The gray color is set on the whole TextView here. The answered branch above colors
            // its text only through font tags inside the HTML.
            answerTextView.setText(R.string.student_did_not_answer);
            answerTextView.setTextColor(ContextCompat.getColor(context, R.color.text_8C8C8C));
        }
        boolean isHideLineView = model.isHideLineView();
        lineView.setVisibility(isHideLineView ? View.GONE : View.VISIBLE);
    }

    /**
     * 获取填空题的选项文本
     */
    private String getAnswerFilling(String answerStr, Context context) {
        StringBuilder answerText = new StringBuilder();
        List<String> userFillingList = new ArrayList<>();
        try {
            // Each element is cast to String, so the array is expected to hold only strings.
            JSONArray array = new JSONArray(answerStr);
            for (int i = 0; i < array.length(); i++) {
                userFillingList.add((String) array.get(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The answer "[]" gives a single gray not-answered text with no separator.
        if (userFillingList.size() == 0) {
            answerText.append("<font color='#8C8C8C'>");
            answerText.append(context.getString(R.string.student_did_not_answer));
            answerText.append("</font>");
        } else {
            for (int index = 0; index < userFillingList.size(); index++) {
                // Example: ["12","","x"] becomes a dark "12；", a gray "not answered；" and a dark
                // "x", so separators fall between blanks but never after the last one.
                if (index == userFillingList.size() - 1) {
                    if (userFillingList.get(index).length() == 0) {
                        answerText.append("<font color='#8C8C8C'>");
                        answerText.append(context.getString(R.string.student_did_not_answer));
                        answerText.append("</font>");
                    } else {
                        answerText.append("<font color='#262626'>");
                        // The student's text is HTML-escaped, so characters such as < or & display
                        // literally instead of being read as markup.
                        answerText.append(TextUtils.htmlEncode(userFillingList.get(index)));
                        answerText.append("</font>");
                    }
                } else {
                    if (userFillingList.get(index).length() == 0) {
                        answerText.append("<font color='#8C8C8C'>");
                        answerText.append(context.getString(R.string.student_did_not_answer));
                        answerText.append("；");
                        answerText.append("</font>");
                    } else {
                        answerText.append("<font color='#262626'>");
                        answerText.append(TextUtils.htmlEncode(userFillingList.get(index)));
                        answerText.append("；");
                        answerText.append("</font>");
                    }
                }

            }
        }
        return answerText.toString();
    }
}
