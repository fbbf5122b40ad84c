/*
 * Fills one recycled list row for a question answered with pictures: the question number, the
 * student's first answer, an optional revision and the standard answer. Each answer shows as a
 * non-editable ChoosePictureWidget strip or as fallback text. bindData creates one AnswerHelp and
 * passes it to three setters, which parse each answer string into ImageInfo items and convert them
 * to ImageItems. Where a marking record has a corrected URL that matches an image's URL, that
 * image and its thumbnail are swapped for the corrected versions before display. Revise status and
 * the teacher flag decide which tag, label or tappable link appears beside each strip, and a tap
 * opens the correction list through the router.
 */
package com.iflytek.icola.question_answer_detail.widget.holder;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.common.R;
import com.iflytek.icola.lib_common.widget.ChoosePictureWidget;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.question_answer_detail.model.AnswerHelp;
import com.iflytek.icola.question_answer_detail.model.ImageInfo;
import com.iflytek.icola.question_answer_detail.model.SingleAnswerModel;
import com.iflytek.router.router.ui.UIRouterManager;

import java.util.ArrayList;
import java.util.List;

public class StuAnswerWrongShortHolder extends RecyclerView.ViewHolder {

    private TextView sortTextView, answerTextView, reviseTextView, standardTextView;
    private TextView answerTagTextView, reviseTagTextView;
    private LinearLayout reviseLinearLayout;
    private ChoosePictureWidget answerImgWidget, reviseImgWidget, standardImgWidget;
    private ImageView answerTagImageView, reviseTagImageView;
    private RelativeLayout answerTagRelativeLayout, reviseTagRelativeLayout;
    private View lineView;

    /**
     * Used only for routing. toCorrectListActivity casts it to Activity, so a context that is not
     * an Activity throws ClassCastException on tap.
     */
    private Context mContext;

    public StuAnswerWrongShortHolder(View itemView, Context mContext) {
        super(itemView);
        this.mContext = mContext;
        sortTextView = itemView.findViewById(R.id.answer_wrong_short_judge_sort);
        answerImgWidget = itemView.findViewById(R.id.answer_wrong_short_answer);
        answerTextView = itemView.findViewById(R.id.answer_wrong_short_answer_text);
        answerTagImageView = itemView.findViewById(R.id.answer_wrong_short_answer_tad_img);
        answerTagTextView = itemView.findViewById(R.id.answer_wrong_short_answer_tad_text);
        answerTagRelativeLayout = itemView.findViewById(R.id.answer_wrong_short_answer_tad_layout);
        reviseLinearLayout = itemView.findViewById(R.id.answer_wrong_short_revise_layout);
        reviseImgWidget = itemView.findViewById(R.id.answer_wrong_short_revise_answer);
        reviseTextView = itemView.findViewById(R.id.answer_wrong_short_revise_text);
        reviseTagImageView = itemView.findViewById(R.id.answer_wrong_short_revise_tag_img);
        reviseTagTextView = itemView.findViewById(R.id.answer_wrong_short_revise_tag_text);
        reviseTagRelativeLayout = itemView.findViewById(R.id.answer_wrong_short_revise_tad_layout);
        standardImgWidget = itemView.findViewById(R.id.answer_wrong_short_standard_answer);
        standardTextView = itemView.findViewById(R.id.answer_wrong_short_standard_answer_text);
        lineView = itemView.findViewById(R.id.answer_wrong_short_line);
    }

    /**
     * currentClassId and workId are used only by the tap handlers to fill the router bundle.
     * isTeacher switches between a static label and a tappable link, and also chooses the
     * standard-answer placeholder text.
     */
    public void bindData(SingleAnswerModel answerModel, boolean isTeacher, String currentClassId, String workId) {
        final SingleAnswerModel.QuesEntry quesEntry = answerModel.getQuesEntry();
        String sort = quesEntry.getQueSort() + "、";
        sortTextView.setText(sort);

        // One AnswerHelp, created fresh for each bind, is shared by all three sections of this
        // row.
        AnswerHelp answerHelp = new AnswerHelp();
        //学生作答
        String studentAnswer = quesEntry.getAnswer() == null ? "" : quesEntry.getAnswer();
        setStudentAnswer(quesEntry, isTeacher, studentAnswer, answerHelp, currentClassId, workId);
        //订正答案
        String reviseAnswer = quesEntry.getReviseAnswer() == null ? "" : quesEntry.getReviseAnswer();
        // The revision and standard sections do not depend on the first-answer section; each
        // setter sets its own views fully.
        setReviseAnswer(quesEntry, isTeacher, reviseAnswer, answerHelp, currentClassId, workId);
        //standard answer
        String standardAnswer = quesEntry.getStandardAnswer() == null ? "" : quesEntry.getStandardAnswer();
        // The standard section ignores revise status and uses the teacher flag only to choose its
        // placeholder text.
        setStandardAnswer(isTeacher, standardAnswer, answerHelp);

        boolean hide = answerModel.isHideLineView();
        lineView.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    //学生作答
    private void setStudentAnswer(SingleAnswerModel.QuesEntry quesEntry, boolean isTeacher, String studentAnswer, AnswerHelp answerHelp, String currentClassId, String workId) {
        // 首次作答  studentAnswer
        answerTagImageView.setVisibility(View.GONE);
        // Tags start hidden so that a recycled row shows none until the status branch below picks
        // one.
        answerTagRelativeLayout.setVisibility(View.GONE);
        if (studentAnswer.length() <= 0) {
            answerImgWidget.setVisibility(View.GONE);
            answerTextView.setVisibility(View.VISIBLE);
        } else {
            answerImgWidget.setVisibility(View.VISIBLE);
            answerTextView.setVisibility(View.GONE);
            List<ChoosePictureWidget.ImageItem> answerList = getAnswerImageItem(quesEntry, studentAnswer, answerHelp);
            // A non-empty answer can still yield no pictures, for example when it parses to no
            // images and there are no marks, so the fallback text is shown again.
            if (answerList.size() == 0) {
                answerImgWidget.setVisibility(View.GONE);
                answerTextView.setVisibility(View.VISIBLE);
            } else {
                answerImgWidget.setVisibility(View.VISIBLE);
                answerTextView.setVisibility(View.GONE);
                answerImgWidget.showPictureInfo(answerList);
                answerImgWidget.setCanEdit(false);
            }
        }

        // Revise status -1 shows a text label for teachers or a tappable link for everyone else.
        // Any other status shows a result icon instead.
        if (-1 == quesEntry.getReviseStatus()) {
            answerTagImageView.setVisibility(View.GONE);
            if (isTeacher) {// 老师显示无订正
                answerTagRelativeLayout.setVisibility(View.GONE);
                answerTagTextView.setVisibility(View.VISIBLE);
                // The strip's right margin is 90 px beside the short label and 190 px beside the
                // wider link, leaving room next to the strip.
                answerImgWidget.setLayoutParams(setMargins90());
            } else {// 家长可点击待订正
                answerTagTextView.setVisibility(View.GONE);
                answerTagRelativeLayout.setVisibility(View.VISIBLE);
                answerImgWidget.setLayoutParams(setMargins190());
                // A new listener replaces any earlier one on each bind and captures this call's
                // class and work IDs.
                answerTagRelativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toCorrectListActivity(currentClassId, workId);
                    }
                });
            }
        } else {
            answerTagImageView.setVisibility(View.VISIBLE);
            answerImgWidget.setLayoutParams(setMargins90());
            answerTagRelativeLayout.setVisibility(View.GONE);
            answerTagTextView.setVisibility(View.GONE);
            // Shows the half-right icon when the first answer is not all right, otherwise the red
            // cross.
            if (quesEntry.isNotAllRight()) {
                answerTagImageView.setBackgroundResource(R.drawable.img_single_student_answer_detail_half_right);
            } else {
                answerTagImageView.setBackgroundResource(R.drawable.img_single_student_answer_detail_wrong_red);
            }
        }
    }

    /**
     * Picks the image source in one of three ways: parsed answer images with any corrected marks
     * swapped in, the plain answer images when there are no marks, or the marks alone when the
     * answer holds no images. It returns an empty list when both lists are empty.
     */
    private List<ChoosePictureWidget.ImageItem> getAnswerImageItem(SingleAnswerModel.QuesEntry quesEntry, String studentAnswer, AnswerHelp answerHelp) {
        List<ChoosePictureWidget.ImageItem> answerList = new ArrayList<>();
        List<ImageInfo> studentImageAnswerList = answerHelp.getImageAnswer(studentAnswer);
        List<SingleAnswerModel.QuesEntry.MarkRes> markList = quesEntry.getMarkRes();
        if (CollectionUtil.notEmpty(studentImageAnswerList) && CollectionUtil.notEmpty(markList)) {
            //批改涂鸦 替换批改后的图片
            for (int i = 0; i < markList.size(); i++) {
                if (i >= studentImageAnswerList.size()) {
                    break;
                }
                SingleAnswerModel.QuesEntry.MarkRes markRes = markList.get(i);
                if (markRes != null) {
                    String oldUrl = markRes.getUrl();
                    String correctUrl = markRes.getCorrectUrl();
                    String oldThumbnailUrl = markRes.getThumbailCorrectUrl();
                    // A mark needs both its original and its corrected URL before it can replace
                    // anything. The thumbnail is replaced only when a corrected thumbnail exists.
                    if (!TextUtils.isEmpty(oldUrl) && !TextUtils.isEmpty(correctUrl)) {
                        for (int j = 0; j < studentImageAnswerList.size(); j++) {
                            ImageInfo item = studentImageAnswerList.get(j);
                            if (item != null) {
                                String path = item.getContent();
                                if (!TextUtils.isEmpty(path) && TextUtils.equals(path, oldUrl)) {
                                    // Edits the ImageInfo objects returned by getImageAnswer in
                                    // place, before they are converted to items.
                                    item.setContent(correctUrl);
                                    ImageInfo.Info mInfo = item.getInfo();
                                    if (mInfo != null && !TextUtils.isEmpty(oldThumbnailUrl)) {
                                        mInfo.setThumbnail(oldThumbnailUrl);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            answerList.clear();
            answerList.addAll(answerHelp.getImageItem(studentImageAnswerList));
        } else if (CollectionUtil.notEmpty(studentImageAnswerList) && CollectionUtil.isEmpty(markList)) {
            //上学生作答
            answerList.clear();
            answerList.addAll(answerHelp.getImageItem(studentImageAnswerList));
        } else if (CollectionUtil.isEmpty(studentImageAnswerList) && CollectionUtil.notEmpty(markList)) {
            //上批改图片
            answerList.clear();
            answerList.addAll(getImageItems(markList));
        }
        return answerList;
    }

    /**
     * Builds items directly from the marks, preferring the corrected URL and corrected thumbnail
     * and falling back to the original ones. For example, a mark with url a, an empty correctUrl
     * and thumbnail t yields path a and thumb t. Null marks are skipped.
     */
    private List<ChoosePictureWidget.ImageItem> getImageItems(List<SingleAnswerModel.QuesEntry.MarkRes> markList) {
        List<ChoosePictureWidget.ImageItem> answerList = new ArrayList<>();
        for (int i = 0; i < markList.size(); i++) {
            SingleAnswerModel.QuesEntry.MarkRes markRes = markList.get(i);
            if (markRes != null) {
                String oldUrl = markRes.getUrl();
                String correctUrl = markRes.getCorrectUrl();
                String path = TextUtils.isEmpty(correctUrl) ? oldUrl : correctUrl;
                String thumbnailUrl = markRes.getThumbailUrl();
                String oldThumbnailUrl = markRes.getThumbailCorrectUrl();
                String imageThumbPath = TextUtils.isEmpty(oldThumbnailUrl) ? thumbnailUrl : oldThumbnailUrl;
                answerList.add(new ChoosePictureWidget.ImageItem(0, 0, path, imageThumbPath, true));
            }
        }
        return answerList;
    }

    //订正答案
    private void setReviseAnswer(SingleAnswerModel.QuesEntry quesEntry, boolean isTeacher, String reviseAnswer, AnswerHelp answerHelp, String currentClassId, String workId) {
        final int reviseStatus = quesEntry.getReviseStatus();
        if (2 == reviseStatus || 3 == reviseStatus || 1 == reviseStatus) {
            if (reviseAnswer.length() > 0) {
                reviseLinearLayout.setVisibility(View.VISIBLE);
                List<ChoosePictureWidget.ImageItem> reviseList = getReviseImageItem(quesEntry, reviseAnswer, answerHelp, reviseStatus);
                // The status branches below run after this empty-list setup and set the tag's
                // final visibility and icon.
                if (reviseList.size() == 0) {
                    reviseImgWidget.setVisibility(View.GONE);
                    reviseTextView.setVisibility(View.VISIBLE);
                    reviseTagRelativeLayout.setVisibility(View.GONE);
                    reviseTagImageView.setVisibility(View.VISIBLE);
                    reviseImgWidget.setLayoutParams(setMargins90());
                    reviseTagImageView.setBackgroundResource(R.drawable.img_single_student_answer_detail_wrong_red);
                } else {
                    reviseTagImageView.setVisibility(View.GONE);
                    reviseImgWidget.setVisibility(View.VISIBLE);
                    reviseTextView.setVisibility(View.GONE);
                    reviseImgWidget.showPictureInfo(reviseList);
                    reviseImgWidget.setCanEdit(false);
                }
                // Status 2 works like the first answer's -1 case: teachers see the label, and
                // everyone else gets a tappable link to the correction list.
                if (2 == reviseStatus) {
                    //待确认
                    reviseTagImageView.setVisibility(View.GONE);
                    if (isTeacher) {
                        reviseTagTextView.setVisibility(View.VISIBLE);
                        reviseImgWidget.setLayoutParams(setMargins90());
                        reviseTagRelativeLayout.setVisibility(View.GONE);
                    } else {
                        reviseTagTextView.setVisibility(View.GONE);
                        reviseTagRelativeLayout.setVisibility(View.VISIBLE);
                        reviseImgWidget.setLayoutParams(setMargins190());
                        reviseTagRelativeLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                toCorrectListActivity(currentClassId, workId);
                            }
                        });
                    }
                }
                // Status 3 shows a result icon. Half-right takes priority; otherwise the revise
                // right flag picks the green tick or the red cross.
                if (3 == reviseStatus) {
                    reviseTagRelativeLayout.setVisibility(View.GONE);
                    reviseTagTextView.setVisibility(View.GONE);
                    //已确认
                    reviseTagImageView.setVisibility(View.VISIBLE);
                    reviseImgWidget.setLayoutParams(setMargins90());
                    if (quesEntry.isReviseNotAllRight()) {
                        //半对
                        reviseTagImageView.setBackgroundResource(R.drawable.img_single_student_answer_detail_half_right);
                    } else {
                        boolean reviseRightFlag = quesEntry.isReviseRightFlag();
                        if (reviseRightFlag) {// 订正对
                            reviseTagImageView.setBackgroundResource(R.drawable.img_single_student_answer_detail_right_green);
                        } else {// 订正错
                            reviseTagImageView.setBackgroundResource(R.drawable.img_single_student_answer_detail_wrong_red);
                        }
                    }
                }
                // Status 1 draws exactly like status 3.
                if (1 == reviseStatus) {
                    reviseTagRelativeLayout.setVisibility(View.GONE);
                    reviseTagTextView.setVisibility(View.GONE);
                    reviseTagImageView.setVisibility(View.VISIBLE);
                    reviseImgWidget.setLayoutParams(setMargins90());
                    if (quesEntry.isReviseNotAllRight()) {
                        //半对
                        reviseTagImageView.setBackgroundResource(R.drawable.img_single_student_answer_detail_half_right);
                    } else {
                        boolean reviseRightFlag = quesEntry.isReviseRightFlag();
                        if (reviseRightFlag) {// 订正对
                            reviseTagImageView.setBackgroundResource(R.drawable.img_single_student_answer_detail_right_green);
                        } else {// 订正错
                            reviseTagImageView.setBackgroundResource(R.drawable.img_single_student_answer_detail_wrong_red);
                        }
                    }
                }
            } else {
                reviseLinearLayout.setVisibility(View.GONE);
            }
        } else {
            reviseLinearLayout.setVisibility(View.GONE);
        }
    }

    //订正答案
    private List<ChoosePictureWidget.ImageItem> getReviseImageItem(SingleAnswerModel.QuesEntry quesEntry, String reviseAnswer, AnswerHelp answerHelp, int reviseStatus) {
        List<ChoosePictureWidget.ImageItem> reviseList = new ArrayList<>();
        List<ImageInfo> reviseImageAnswerList = answerHelp.getImageAnswer(reviseAnswer);
        List<SingleAnswerModel.QuesEntry.MarkReviseRes> reviseMarkList = quesEntry.getMarkReviseRes();
        if (CollectionUtil.notEmpty(reviseImageAnswerList)) {
            if (CollectionUtil.notEmpty(reviseMarkList) && 2 != reviseStatus) {
                //上订正前后图片
                reviseList.clear();
                reviseList.addAll(getReviseAnswerImageItem(answerHelp, reviseImageAnswerList, reviseMarkList));
            }
            if (CollectionUtil.isEmpty(reviseMarkList) || 2 == reviseStatus) {
                //上学生订正答案
                reviseList.clear();
                reviseList.addAll(answerHelp.getImageItem(reviseImageAnswerList));
            }
        }
        return reviseList;
    }

    /**
     * Unlike the first-answer version, every revise mark is checked no matter how many images
     * there are. Matching is by URL, and the ImageInfo items are edited in place before
     * conversion.
     */
    private List<ChoosePictureWidget.ImageItem> getReviseAnswerImageItem(AnswerHelp answerHelp, List<ImageInfo> reviseImageAnswerList, List<SingleAnswerModel.QuesEntry.MarkReviseRes> reviseMarkList) {
        List<ChoosePictureWidget.ImageItem> reviseList;
        for (int i = 0; i < reviseMarkList.size(); i++) {
            SingleAnswerModel.QuesEntry.MarkReviseRes markRes = reviseMarkList.get(i);
            if (markRes != null) {
                String oldUrl = markRes.getUrl();
                String correctUrl = markRes.getCorrectUrl();
                String oldThumbnailUrl = markRes.getThumbailCorrectUrl();
                if (!TextUtils.isEmpty(oldUrl) && !TextUtils.isEmpty(correctUrl)) {
                    for (int j = 0; j < reviseImageAnswerList.size(); j++) {
                        ImageInfo item = reviseImageAnswerList.get(j);
                        if (item != null) {
                            String path = item.getContent();
                            if (!TextUtils.isEmpty(path) && TextUtils.equals(path, oldUrl)) {
                                item.setContent(correctUrl);
                                ImageInfo.Info mInfo = item.getInfo();
                                if (mInfo != null && !TextUtils.isEmpty(oldThumbnailUrl)) {
                                    mInfo.setThumbnail(oldThumbnailUrl);
                                }
                            }
                        }
                    }
                }
            }
        }
        reviseList = new ArrayList<>(answerHelp.getImageItem(reviseImageAnswerList));
        return reviseList;
    }

    //standardAnswer
    private void setStandardAnswer(boolean isTeacher, String standardAnswer, AnswerHelp answerHelp) {
        if (standardAnswer.length() == 0) {
            //未添加(Notadded)
            setStandardView(false, isTeacher);
        } else {
            setStandardView(true, isTeacher);
            List<ImageInfo> imageAnswerList = answerHelp.getImageAnswer(standardAnswer);
            List<ImageInfo> standardList = new ArrayList<>(imageAnswerList);
            List<ChoosePictureWidget.ImageItem> imageItems = answerHelp.getImageItem(standardList);

            if (imageItems.size() == 0) {
                //未添加(Notadded)
                setStandardView(false, isTeacher);
            } else {
                setStandardView(true, isTeacher);
                standardImgWidget.showPictureInfo(imageItems);
                standardImgWidget.setCanEdit(false);
            }
        }
    }

    /**
     * Opens the correction list by router URI, passing the work and class IDs in the bundle under
     * the keys workId and classId.
     */
    private void toCorrectListActivity(String currentClassId, String workId) {
        Bundle bundle = new Bundle();
        bundle.putString("workId", workId);//任务id
        bundle.putString("classId", currentClassId);//班级id
        UIRouterManager.getInstance().openUri((Activity) mContext, "app_teacher://to_correct_activity", bundle);
    }

    /**
     * isTrue chooses between the image strip and the placeholder text; teachers and everyone else
     * get different placeholder strings.
     */
    private void setStandardView(boolean isTrue, boolean isTeacher) {
        if (isTrue) {
            standardImgWidget.setVisibility(View.VISIBLE);
            standardTextView.setVisibility(View.GONE);
        } else {
            standardImgWidget.setVisibility(View.GONE);
            standardTextView.setVisibility(View.VISIBLE);
            standardTextView.setText(isTeacher ? R.string.teacher_not_added : R.string.not_added);
        }
    }

    /**
     * Returns new FrameLayout params on each call, with full width, wrapped height and a 90 px
     * right margin (setMargins takes pixels, not dp).
     */
    private FrameLayout.LayoutParams setMargins90() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 90, 0);
        return layoutParams;
    }

    /**
     * Same as setMargins90 but with a 190 px right margin, used when the wider tappable tag is
     * shown.
     */
    private FrameLayout.LayoutParams setMargins190() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 190, 0);
        return params;
    }
}
