/*
 * Shows a question's typical students in a RecyclerView, one row per TypicalBean. Each row's
 * holder prints a numbered name and converts the student's answer and revision resources into
 * ChoosePictureWidget image items, which it shows read-only. It switches the placeholder texts,
 * the revision section and two separators depending on which data exists. setRecyclerData must be
 * given the list before the adapter is used, because getItemCount and binding read it without a
 * null check.
 */
package com.iflytek.icola.question_answer_detail.widget.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.common.R;
import com.iflytek.icola.lib_common.widget.ChoosePictureWidget;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.question_answer_detail.model.response.TypicalStudentResponse;

import java.util.ArrayList;
import java.util.List;

public class TypicalStudentAdapter extends RecyclerView.Adapter<TypicalStudentAdapter.TypicalStudentHolder> {
    /**
     * Holds the caller's list itself, not a copy, so changes the caller makes to it show up at the
     * next bind.
     */
    public List<TypicalStudentResponse.DataBean.TypicalBean> mTypicalBeans;

    /**
     * Only stores the reference; no notify call follows, so the caller has to refresh the
     * RecyclerView.
     */
    public void setRecyclerData(List<TypicalStudentResponse.DataBean.TypicalBean> typicalBeans) {
            mTypicalBeans=typicalBeans;
    }

    @NonNull
    @Override
    public TypicalStudentHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.phcmn_item_single_question_detail_typical_student, parent, false);
        return new TypicalStudentHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TypicalStudentHolder holder, int position) {
        holder.bindHolderData(position);

    }

    @Override
    public int getItemCount() {
        return mTypicalBeans.size();
    }

    public class TypicalStudentHolder extends RecyclerView.ViewHolder {
        //姓名
        private TextView nameTextView;
        //学生作答的内容
        private ChoosePictureWidget answerChooseImg;
        //没有作答的内容
        private TextView noAnswerTextView;
        //没有修订内容分割线
        private View splitAnswerView;
        //订正的布局
        private LinearLayout reviseLinearLayout;
        //学生订正的内容
        private ChoosePictureWidget reviseChooseImg;
        //没有修订内容的布局
        private TextView noReviseTextView;
        //最后一项的分割线
        private View splitView;

        /**
         * Looks up every child view of the row once, so bindHolderData only toggles and fills
         * them.
         */
        public TypicalStudentHolder(View itemView) {
            super(itemView);
            nameTextView =itemView.findViewById(R.id.item_typical_student_name);
            answerChooseImg=itemView.findViewById(R.id.item_typical_student_answer_choose);
            noAnswerTextView = itemView.findViewById(R.id.item_typical_student_answer_no_data);
            splitAnswerView = itemView.findViewById(R.id.item_typical_student_split_answer);
            reviseLinearLayout = itemView.findViewById(R.id.item_typical_student_revise_layout);
            reviseChooseImg = itemView.findViewById(R.id.item_typical_student_revise_choose);
            noReviseTextView = itemView.findViewById(R.id.item_typical_student_revise_no_data);
            splitView = itemView.findViewById(R.id.item_typical_student_split_view);
        }

        public void bindHolderData(int position) {
            TypicalStudentResponse.DataBean.TypicalBean bean = mTypicalBeans.get(position);
            // Numbering is one-based: position 0 gives "1、" followed by the display name.
            String sequence = position + 1 + "、";
            String name = sequence + bean.getDisplayName();
            nameTextView.setText(name);
            // Reset first because holders are recycled; only the branch with no revision at all
            // turns this separator back on.
            splitAnswerView.setVisibility(View.GONE);
            List<ChoosePictureWidget.ImageItem> imageItems = getAnswerChooseImg(bean.getAnswer());
            //没有作答的图片时不显示，显示讲评没有数据
            if (imageItems.size() <= 0){
                noAnswerTextView.setVisibility(View.VISIBLE);
                answerChooseImg.setVisibility(View.GONE);
            }else {
                noAnswerTextView.setVisibility(View.GONE);
                answerChooseImg.setVisibility(View.VISIBLE);
                // Both picture widgets are made non-editable before their items are shown, so rows
                // only display images.
                answerChooseImg.setCanEdit(false);
                answerChooseImg.showPictureInfo(imageItems);
            }

            List<ChoosePictureWidget.ImageItem> reviseItems = getReviseChooseImg(bean.getReviseAnswer());
            boolean hasRevised = bean.isHasRevised();
            // There are three outcomes. If revision images exist, they are shown. If there are no
            // images but hasRevised is true, the empty-revision text is shown inside the revision
            // section. If there are no images and no revision, the section is hidden and the
            // answer separator is shown instead.
            if (reviseItems.size() <=0){
                if (hasRevised){
                    reviseLinearLayout.setVisibility(View.VISIBLE);
                    splitAnswerView.setVisibility(View.GONE);
                    noReviseTextView.setVisibility(View.VISIBLE);
                    reviseChooseImg.setVisibility(View.GONE);
                }else {
                    //没有订正
                    reviseLinearLayout.setVisibility(View.GONE);
                    //订正和作答之间的分割线
                    splitAnswerView.setVisibility(View.VISIBLE);

                }
            }else {
                reviseLinearLayout.setVisibility(View.VISIBLE);
                splitAnswerView.setVisibility(View.GONE);
                noReviseTextView.setVisibility(View.GONE);
                reviseChooseImg.setVisibility(View.VISIBLE);
                reviseChooseImg.setCanEdit(false);
                reviseChooseImg.showPictureInfo(reviseItems);
            }
            // The bottom separator is visible only on the last row, e.g. position 4 when there are
            // 5 items.
            splitView.setVisibility(position ==mTypicalBeans.size()-1 ? View.VISIBLE :View.GONE);
        }


        /**
         * Builds image items only from entries whose resType is 2 and whose info is present,
         * taking width, height and thumbnail from info and content from the entry. For example,
         * entries of types 2, 1 and 2, each with info, yield two items. A list that fails the
         * notEmpty check returns an empty list, which bindHolderData treats as no answer.
         */
        private List<ChoosePictureWidget.ImageItem> getAnswerChooseImg(List<TypicalStudentResponse.DataBean.TypicalBean.AnswerBean> answerBeans) {
            List<ChoosePictureWidget.ImageItem> imageItems = new ArrayList<>();
            if (CollectionUtil.notEmpty(answerBeans)){
                for (int i =0 ; i < answerBeans.size(); i ++){
                    TypicalStudentResponse.DataBean.TypicalBean.AnswerBean answerBean = answerBeans.get(i);
                    TypicalStudentResponse.DataBean.TypicalBean.AnswerBean.InfoBean infoBean = answerBean.getInfo();
                    if (2 == answerBean.getResType() && infoBean != null){
                        ChoosePictureWidget.ImageItem imageItem = new ChoosePictureWidget.ImageItem(infoBean.getW(),infoBean.getH(),
                                answerBean.getContent(),infoBean.getThumbnail(), true);
                        imageItems.add(imageItem);
                    }
                }
            }
            return imageItems;
        }

        /**
         * Applies the same filter as getAnswerChooseImg to the revision entries; an empty result
         * sends bindHolderData into its revision fallbacks.
         */
        private List<ChoosePictureWidget.ImageItem> getReviseChooseImg(List<TypicalStudentResponse.DataBean.TypicalBean.ReviseBean> reviseBeans) {
            List<ChoosePictureWidget.ImageItem> imageItems = new ArrayList<>();
            if (CollectionUtil.notEmpty(reviseBeans)){
                for (int i = 0; i < reviseBeans.size(); i ++){
                    TypicalStudentResponse.DataBean.TypicalBean.ReviseBean reviseBean = reviseBeans.get(i);
                    TypicalStudentResponse.DataBean.TypicalBean.ReviseBean.InfoBean infoBean = reviseBean.getInfo();
                    if (2 == reviseBean.getResType() && infoBean != null){
                        ChoosePictureWidget.ImageItem imageItem = new ChoosePictureWidget.ImageItem(infoBean.getW() , infoBean.getH(),
                                reviseBean.getContent(),infoBean.getThumbnail(), true);
                        imageItems.add(imageItem);
                    }
                }
            }
            return imageItems;
        }
    }
}
