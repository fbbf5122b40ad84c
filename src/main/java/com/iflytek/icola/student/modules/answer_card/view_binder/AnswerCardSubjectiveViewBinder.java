/*
 * Binds subjective-question models into answer card rows built around a SubjectiveView. The binder
 * keeps the host activity and a click listener. Each bind hands the model and activity to the
 * SubjectiveView and installs a click callback. That callback copies the picture list it reports
 * into the model, then forwards the model to the binder's listener. The listener can be swapped
 * later through the setter, and since the callback reads the field at click time, rows already
 * bound use the new one.
 */
package com.iflytek.icola.student.modules.answer_card.view_binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.answer_card.model.PicInfoModel;
import com.iflytek.icola.student.modules.answer_card.model.SubjectiveModel;
import com.iflytek.icola.student.modules.answer_card.view.SubjectiveView;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 主观题
 */
public class AnswerCardSubjectiveViewBinder extends ItemViewBinder<SubjectiveModel, AnswerCardSubjectiveViewBinder.ViewHolder> {
    /**
     * Shared by all rows and passed into each SubjectiveView.setData call.
     */
    private FragmentActivity mFragmentActivity;
    private OnClickQuesItemListener mOnClickQuesItemListener;

    public AnswerCardSubjectiveViewBinder(FragmentActivity fragmentActivity, OnClickQuesItemListener onClickQuesItemListener) {
        mFragmentActivity = fragmentActivity;
        mOnClickQuesItemListener = onClickQuesItemListener;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.student_item_answer_card_subjective, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull SubjectiveModel answerCardSubjective) {
        holder.bindData(answerCardSubjective);
    }

    public void setOnClickQuesItemListener(OnClickQuesItemListener onClickQuesItemListener) {
        this.mOnClickQuesItemListener = onClickQuesItemListener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        final SubjectiveView mSubjectiveView;
        private final View viewLine;

        ViewHolder(View itemView) {
            super(itemView);
            mSubjectiveView = itemView.findViewById(R.id.answer_card_subjective_view);
            viewLine = itemView.findViewById(R.id.view_line);
        }

        public void bindData(SubjectiveModel answerCardSubjective) {
            // The divider shows only under an item flagged as the last of its question type; both
            // states are set because holders are recycled.
            viewLine.setVisibility(answerCardSubjective.isEveryQueTypeLastPosition() ? View.VISIBLE : View.GONE);
            // core view to show subjective data
            mSubjectiveView.setData(mFragmentActivity, answerCardSubjective);
            // A new callback is installed on each bind, so a recycled row reports clicks for its
            // current model rather than an earlier one.
            mSubjectiveView.setOnItemClickListener(new SubjectiveView.ItemClickListener() {
                @Override
                public void clickQuesItem(List<PicInfoModel> picinfos) {
                    if (mOnClickQuesItemListener != null) {
                        // The answers are written into the bound model first, so the listener
                        // receives the model already carrying the clicked pictures; with no
                        // listener set, the model is left unchanged.
                        answerCardSubjective.setMyPicAnswers(picinfos);
                        mOnClickQuesItemListener.clickQuesItem(answerCardSubjective);
                    }
                }
            });
        }
    }

    public interface OnClickQuesItemListener {
        void clickQuesItem(SubjectiveModel answerCardSubjective);
    }
}
