/*
 * Shows one card per subject entry with its total practice count, styles the card from its subject
 * code, and reports that code back when the card is tapped. The list starts as the constructor's
 * argument and can be swapped with setSubjectList, which redraws every row; getItemCount reads it
 * through CollectionUtil.size, and each holder's bindData fetches its entry by position. The click
 * listener registered with setOnClickItemListener is checked at click time, so it can be set
 * before or after rows are bound.
 */
package com.iflytek.icola.student.modules.self_learning.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.self_learning.model.response.GetSelfLearningSubjectListResponse;

import java.util.List;

public class SelfLearningSubjectListAdapter
        extends RecyclerView.Adapter<SelfLearningSubjectListAdapter.SelfLearningSubjectListViewHolder> {
    private Context mContext;

    private List<GetSelfLearningSubjectListResponse.DataBean.SubjectConditionBean> mSubjectList;

    private OnClickItemListener mOnClickItemListener;


    public SelfLearningSubjectListAdapter(Context context,
                                          List<GetSelfLearningSubjectListResponse.DataBean.SubjectConditionBean> subjectList) {
        mContext = context;
        mSubjectList = subjectList;
    }

    /**
     * Replaces the list reference and redraws all rows, since old and new contents are not
     * compared.
     */
    public void setSubjectList(List<GetSelfLearningSubjectListResponse.DataBean.SubjectConditionBean> subjectList) {
        mSubjectList = subjectList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public SelfLearningSubjectListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View v = inflater.inflate(R.layout.student_item_self_learning_subject_info, parent, false);
        return new SelfLearningSubjectListViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull SelfLearningSubjectListViewHolder holder, int position) {
        holder.bindData(position);
    }

    @Override
    public int getItemCount() {
        return CollectionUtil.size(mSubjectList);
    }

    class SelfLearningSubjectListViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout mLlBg;
        private ImageView mIvSubjectName;
        private TextView mTvAllCount;
        private TextView mTvnToLearn;
        private ImageView mIvSubjectImg;

        private SelfLearningSubjectListViewHolder(@NonNull View itemView) {
            super(itemView);
            mLlBg = itemView.findViewById(R.id.ll_subject_bg);
            mIvSubjectName = itemView.findViewById(R.id.iv_subject_name);
            mTvAllCount = itemView.findViewById(R.id.tv_all_count);
            mTvnToLearn = itemView.findViewById(R.id.btn_to_learn);
            mIvSubjectImg = itemView.findViewById(R.id.iv_subject_img);

        }

        void bindData(int position) {
            GetSelfLearningSubjectListResponse.DataBean.SubjectConditionBean subjectConditionBean = mSubjectList.get(position);
            // Fills the label string resource's format argument with the entry's total practice
            // count.
            mTvAllCount.setText(mContext.getString(R.string.student_self_learning_all_count_label, subjectConditionBean.getAllPracticeCount()));
            String subjectCode = subjectConditionBean.getSubjectCode();
            // Codes "01", "02" and "03" map to style indexes 0 to 2; any other code stays -1,
            // matches no style case, and leaves the card as a recycled holder last styled it. A
            // null code would throw, because switching on a null String raises
            // NullPointerException.
            int subjectIndex = -1;
            switch (subjectCode) {
                case "01":
                    subjectIndex = 0;
                    break;
                case "02":
                    subjectIndex = 1;
                    break;
                case "03":
                    subjectIndex = 2;
                    break;
            }
            // Each index sets the background, name image, button text colour and picture together,
            // so the four always come from one matching resource set (chinese, math or english by
            // resource name).
            switch (subjectIndex) {
                case 0: {
                    mLlBg.setBackgroundResource(R.drawable.student_shape_self_learning_chinese_bg);
                    mIvSubjectName.setBackgroundResource(R.drawable.student_icon_self_learning_chinese);
                    mTvnToLearn.setTextColor(ContextCompat.getColor(mContext, R.color.student_self_learning_chinese_text_color));
                    mIvSubjectImg.setBackgroundResource(R.drawable.student_icon_self_learning_chinese_img);
                }
                break;
                case 1: {
                    mLlBg.setBackgroundResource(R.drawable.student_shape_self_learning_math_bg);
                    mIvSubjectName.setBackgroundResource(R.drawable.student_icon_self_learning_math);
                    mTvnToLearn.setTextColor(ContextCompat.getColor(mContext, R.color.student_self_learning_math_text_color));
                    mIvSubjectImg.setBackgroundResource(R.drawable.student_icon_self_learning_math_img);
                }
                break;
                case 2: {
                    mLlBg.setBackgroundResource(R.drawable.student_shape_self_learning_english_bg);
                    mIvSubjectName.setBackgroundResource(R.drawable.student_icon_self_learning_english);
                    mTvnToLearn.setTextColor(ContextCompat.getColor(mContext, R.color.student_self_learning_english_text_color));
                    mIvSubjectImg.setBackgroundResource(R.drawable.student_icon_self_learning_english_img);
                }
                break;
            }
            // Reports the subject code of the entry bound at this moment, because the listener is
            // replaced on each bind.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnClickItemListener != null) {
                        mOnClickItemListener.clickQuesItem(subjectConditionBean.getSubjectCode());
                    }
                }
            });
        }

    }


    public void setOnClickItemListener(OnClickItemListener onClickItemListener) {
        mOnClickItemListener = onClickItemListener;
    }

    /**
     * Receives the subject code of the tapped card.
     */
    public interface OnClickItemListener {
        void clickQuesItem(String subject);
    }
}
