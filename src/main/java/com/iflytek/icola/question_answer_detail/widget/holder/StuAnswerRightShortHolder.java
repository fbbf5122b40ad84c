/*
 * Binds a row for a correctly answered short-answer question whose answer and standard answer are
 * pictures. The answer pictures come from getAnswerImageItem. It merges the parsed answer images
 * with the marking results so that each marked picture is replaced by its corrected version, and
 * it falls back to the marking results alone when the answer has no images. The standard answer is
 * parsed into pictures as well; when it is missing or yields none, setStandardView shows a
 * not-added text worded for teacher or student. Both picture widgets are set read-only.
 */
package com.iflytek.icola.question_answer_detail.widget.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.common.R;
import com.iflytek.icola.lib_common.widget.ChoosePictureWidget;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.question_answer_detail.model.AnswerHelp;
import com.iflytek.icola.question_answer_detail.model.ImageInfo;
import com.iflytek.icola.question_answer_detail.model.SingleAnswerModel;

import java.util.ArrayList;
import java.util.List;

public class StuAnswerRightShortHolder extends RecyclerView.ViewHolder {

    private TextView sortTextView;
    private ChoosePictureWidget answerImgWidget;
    private TextView standardTextView;
    private ChoosePictureWidget standardImgWidget;
    private View lineView;

    public StuAnswerRightShortHolder(View itemView) {
        super(itemView);
        sortTextView = (TextView) itemView.findViewById(R.id.answer_right_short_sort);
        answerImgWidget = (ChoosePictureWidget) itemView.findViewById(R.id.answer_right_short_answer);
        standardTextView = (TextView) itemView.findViewById(R.id.answer_right_short_no_standard);
        standardImgWidget = (ChoosePictureWidget) itemView.findViewById(R.id.answer_right_short_standard_answer);
        lineView = itemView.findViewById(R.id.answer_right_short_line);
    }

    /**
     * isTeacher only picks the wording of the not-added text for the standard answer.
     */
    public void bindData(SingleAnswerModel model, boolean isTeacher) {
        SingleAnswerModel.QuesEntry quesEntry = model.getQuesEntry();
        String sortNum = quesEntry.getQueSort() + "、";
        sortTextView.setText(sortNum);

        AnswerHelp answerHelp = new AnswerHelp();
        String strAnswer = quesEntry.getAnswer() == null ? "" : quesEntry.getAnswer();
        List<ChoosePictureWidget.ImageItem> imgList = getAnswerImageItem(quesEntry, answerHelp, strAnswer);
        // With no images the answer widget is hidden.
        if (CollectionUtil.notEmpty(imgList)) {
            answerImgWidget.setVisibility(View.VISIBLE);
            answerImgWidget.showPictureInfo(imgList);
            // 不能编辑
            answerImgWidget.setCanEdit(false);
        } else {
            answerImgWidget.setVisibility(View.GONE);
        }

        String strStandardAnswer = quesEntry.getStandardAnswer() == null ? "" : quesEntry.getStandardAnswer();
        if (strStandardAnswer.length() > 0) {
            // The widget is first shown and then set again from the parse result, so only the
            // later call decides what is visible.
            setStandardView(true, isTeacher);
            List<ChoosePictureWidget.ImageItem> standardList = answerHelp.getImageItem(answerHelp.getImageAnswer(strStandardAnswer));
            if (standardList.size() == 0) {
                setStandardView(false, isTeacher);
            } else {
                setStandardView(true, isTeacher);
                standardImgWidget.showPictureInfo(standardList);
                standardImgWidget.setCanEdit(false);
            }
        } else {
            setStandardView(false, isTeacher);
        }

        boolean isHideLineView = model.isHideLineView();
        lineView.setVisibility(isHideLineView ? View.GONE : View.VISIBLE);
    }

    /**
     * Builds the answer pictures in one of three cases. If answer images and marking results are
     * both present, the answer images are used with matching URLs swapped for corrected ones.
     * Answer images alone are used as they are. Marking results alone become pictures through
     * getImageItems. When both are empty an empty list is returned, not null.
     */
    private List<ChoosePictureWidget.ImageItem> getAnswerImageItem(SingleAnswerModel.QuesEntry quesEntry,
                                                                   AnswerHelp answerHelp, String strAnswer) {
        List<ChoosePictureWidget.ImageItem> imgList = new ArrayList<>();
        List<ImageInfo> answerList = new ArrayList<>();
        if (strAnswer.length() > 0) {
            answerList.addAll(answerHelp.getImageAnswer(strAnswer));
        }
        List<SingleAnswerModel.QuesEntry.MarkRes> markResList = quesEntry.getMarkRes();
        if (CollectionUtil.notEmpty(answerList) && CollectionUtil.notEmpty(markResList)) {
            for (int i = 0; i < markResList.size(); i++) {
                SingleAnswerModel.QuesEntry.MarkRes markRes = markResList.get(i);
                if (markRes == null) {
                    continue;
                }
                String url = markRes.getUrl();
                String correctUrl = markRes.getCorrectUrl();
                String thumbailCorrectUrl = markRes.getThumbailCorrectUrl();
                // A marking result is used for matching only if it has both its original and its
                // corrected URL; otherwise it is skipped.
                if (TextUtils.isEmpty(url) || TextUtils.isEmpty(correctUrl)) {
                    continue;
                }
                // Every answer image whose content equals the original URL is rewritten, so
                // duplicate images of one URL all take the corrected one. Example: answer images
                // [a, b] and a marking result with url a and correctUrl a2 become [a2, b].
                for (int j = 0; j < answerList.size(); j++) {
                    ImageInfo imageInfo = answerList.get(j);
                    if (imageInfo != null) {
                        String content = imageInfo.getContent();
                        if (!TextUtils.isEmpty(content)) {
                            if (TextUtils.equals(content, url)) {
                                // The ImageInfo inside answerList is changed in place. Its
                                // thumbnail is replaced only when a corrected thumbnail is
                                // present; otherwise the old one stays.
                                imageInfo.setContent(correctUrl);
                                // 使用修改后缩略图
                                ImageInfo.Info info = imageInfo.getInfo();
                                if (info != null && !TextUtils.isEmpty(thumbailCorrectUrl)) {
                                    info.setThumbnail(thumbailCorrectUrl);
                                }
                            }
                        }
                    }
                }
            }

            // imgList is still empty at this point; clear only guarantees that before it is
            // filled.
            imgList.clear();
            imgList.addAll(answerHelp.getImageItem(answerList));
        } else if (CollectionUtil.notEmpty(answerList) && CollectionUtil.isEmpty(markResList)) {
            imgList.clear();
            imgList.addAll(answerHelp.getImageItem(answerList));
        } else if (CollectionUtil.isEmpty(answerList) && CollectionUtil.notEmpty(markResList)) {
            imgList.clear();
            imgList.addAll(getImageItems(markResList));
        }

        return imgList;
    }

    /**
     * Turns marking results into picture items, preferring the corrected URL and corrected
     * thumbnail and falling back to the originals when those are empty. Null entries are skipped.
     * Example: url u, empty correctUrl, thumbnail t and corrected thumbnail t2 give an item with u
     * and t2.
     */
    private List<ChoosePictureWidget.ImageItem> getImageItems(List<SingleAnswerModel.QuesEntry.MarkRes> markResList) {
        List<ChoosePictureWidget.ImageItem> imgList = new ArrayList<>();
        for (int i = 0; i < markResList.size(); i++) {
            SingleAnswerModel.QuesEntry.MarkRes markRes = markResList.get(i);
            if (markRes == null) {
                continue;
            }
            String url = markRes.getUrl();
            String correctUrl = markRes.getCorrectUrl();
            correctUrl = TextUtils.isEmpty(correctUrl) ? url : correctUrl;

            String thumbailUrl = markRes.getThumbailUrl();
            String thumbailCorrectUrl = markRes.getThumbailCorrectUrl();
            thumbailCorrectUrl = TextUtils.isEmpty(thumbailCorrectUrl) ? thumbailUrl : thumbailCorrectUrl;

            imgList.add(new ChoosePictureWidget.ImageItem(0, 0, correctUrl, thumbailCorrectUrl, true));
        }
        return imgList;
    }

    /**
     * flag true shows the picture widget and hides the text. False does the reverse and picks
     * R.string.teacher_not_added for teachers, R.string.not_added otherwise.
     */
    private void setStandardView(boolean flag, boolean isTeacher) {
        if (flag) {
            standardImgWidget.setVisibility(View.VISIBLE);
            standardTextView.setVisibility(View.GONE);
        } else {
            standardImgWidget.setVisibility(View.GONE);
            standardTextView.setVisibility(View.VISIBLE);
            standardTextView.setText(isTeacher ? R.string.teacher_not_added : R.string.not_added);
        }
    }
}
