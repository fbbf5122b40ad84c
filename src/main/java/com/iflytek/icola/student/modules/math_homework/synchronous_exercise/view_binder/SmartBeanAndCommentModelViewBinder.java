/*
 * Binds a SmartBeanAndCommentModel into a HomeworkReportCommentAndRewardView row and forwards that
 * view's get-bean click to the binder's listener. onCreateViewHolder inflates the layout and finds
 * the view once. Each bind pushes the bean count, the received flag and the comment into it, then
 * installs a callback. The callback reads the binder's listener field when it fires.
 */
package com.iflytek.icola.student.modules.math_homework.synchronous_exercise.view_binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.base.view.HomeworkReportCommentAndRewardView;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.vo.response.SmartBeanAndCommentModel;

import me.drakeet.multitype.ItemViewBinder;

public class SmartBeanAndCommentModelViewBinder extends ItemViewBinder<SmartBeanAndCommentModel, SmartBeanAndCommentModelViewBinder.ViewHolder> {
    /**
     * May be null, in which case get-bean clicks do nothing. It can be swapped through the setter.
     */
    private OnClickReceiveSmartBeanListener mOnClickReceiveSmartBeanListener;


    public SmartBeanAndCommentModelViewBinder(OnClickReceiveSmartBeanListener onClickReceiveSmartBeanListener) {
        mOnClickReceiveSmartBeanListener = onClickReceiveSmartBeanListener;
    }

    @NonNull
    @Override
    protected SmartBeanAndCommentModelViewBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.student_layout_rapidcalc_competition_report_smartbean_comment_view, parent,false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull SmartBeanAndCommentModel item) {
        holder.bindData(item);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private HomeworkReportCommentAndRewardView mHomeworkReportCommentAndRewardView;


        ViewHolder(View itemView) {
            super(itemView);
            mHomeworkReportCommentAndRewardView = itemView.findViewById(R.id.homework_report_comment_and_reward);
        }

        public void bindData(SmartBeanAndCommentModel model) {
            // The received flag is passed together with the count so the view can show the count
            // in the matching state.
            mHomeworkReportCommentAndRewardView.setBeanCount(model.getBeanCount(), model.isReceived());
            mHomeworkReportCommentAndRewardView.setComment(model.getComment());

            // A new callback replaces the old one on each bind, so a recycled row never keeps a
            // callback from an earlier bind. The callback reads mOnClickReceiveSmartBeanListener
            // at click time instead of capturing it.
            mHomeworkReportCommentAndRewardView.setGetBeanListener(new HomeworkReportCommentAndRewardView.GetBeanListener() {
                @Override
                public void onGetBeanClicked() {
                    if (mOnClickReceiveSmartBeanListener != null) {
                        mOnClickReceiveSmartBeanListener.clickReceiveSmartBean();
                    }
                }
            });
        }
    }

    /**
     * Despite its name, this replaces the receive-bean listener. Rows already bound use the new
     * one because their callbacks read the field when clicked.
     */
    public void setOnClickQuesItemListener(OnClickReceiveSmartBeanListener onClickQuesItemListener) {
        mOnClickReceiveSmartBeanListener = onClickQuesItemListener;
    }

    public interface OnClickReceiveSmartBeanListener {
        void clickReceiveSmartBean();
    }
}
