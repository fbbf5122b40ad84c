/*
 * ViewHolder for one short-answer row. It shows the order number, the student's answer pictures in
 * a ChoosePictureWidget and a divider line. A non-empty answer string goes through AnswerHelp,
 * first to image infos and then to widget items. If there are pictures, the widget shows them
 * read-only; otherwise the text view is shown in its place.
 */
package com.iflytek.icola.student.modules.answer_card.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.lib_common.widget.ChoosePictureWidget;
import com.iflytek.icola.question_answer_detail.model.AnswerHelp;
import com.iflytek.icola.question_answer_detail.model.SingleAnswerModel;
import com.iflytek.icola.student.R;

import com.iflytek.icola.question_answer_detail.model.ImageInfo;

import java.util.List;

public class BeforeEndTimeShortHolder extends RecyclerView.ViewHolder {
    private TextView sortTextView, answerTextView;
    private ChoosePictureWidget answerImgWidget;
    private View lineView;

    public BeforeEndTimeShortHolder(View itemView) {
        super(itemView);
        sortTextView = itemView.findViewById(R.id.before_end_time_short_sort);
        answerImgWidget = itemView.findViewById(R.id.before_end_time_short_img_widget);
        answerTextView = itemView.findViewById(R.id.before_end_time_short_answer_text);
        lineView = itemView.findViewById(R.id.before_end_time_short_line);
    }

    public void bindData(SingleAnswerModel model) {
        SingleAnswerModel.QuesEntry quesEntry = model.getQuesEntry();
        String sortText = quesEntry.getQueSort() + "、";
        sortTextView.setText(sortText);
        // A new AnswerHelp is created on every bind, and it only parses this row's answer.
        AnswerHelp answerHelp = new AnswerHelp();
        String answerStr = null == quesEntry.getAnswer() ? "" : quesEntry.getAnswer();
        if (answerStr.length() > 0) {//学生答案不为空，才去处理文件,防止对空数据进行解析，会解析成被答题的效果
            setAnswerView(true);
            List<ImageInfo> imgAnswer = answerHelp.getImageAnswer(answerStr);
            List<ChoosePictureWidget.ImageItem> imgItems = answerHelp.getImageItem(imgAnswer);
            // When parsing yields no picture items, the text view is shown instead, the same as
            // for an empty answer. This overrides the earlier setAnswerView(true).
            if (imgItems.size() == 0) {
                setAnswerView(false);
            } else {
                setAnswerView(true);
                answerImgWidget.showPictureInfo(imgItems);
                // Editing is turned off after the pictures are set, so the widget only displays
                // the answer.
                answerImgWidget.setCanEdit(false);
            }
        } else {
            setAnswerView(false);
        }

        boolean isHideLineView = model.isHideLineView();
        lineView.setVisibility(isHideLineView ? View.GONE : View.VISIBLE);
    }

    /**
     * 设置答案UI
     */
    private void setAnswerView(boolean isImage) {
        if (isImage) {
            answerImgWidget.setVisibility(View.VISIBLE);
            answerTextView.setVisibility(View.GONE);
        } else {
            answerImgWidget.setVisibility(View.GONE);
            answerTextView.setVisibility(View.VISIBLE);
        }
    }

}
