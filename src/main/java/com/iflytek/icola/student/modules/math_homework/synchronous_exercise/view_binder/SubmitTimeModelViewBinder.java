/*
 * Binds a SubmitTimeModel to a header row that shows the submit time. onCreateViewHolder inflates
 * the header layout, and the holder keeps its context and the time TextView. bindData formats a
 * non-zero timestamp with TimeHelper into a string resource and makes the text visible.
 */
package com.iflytek.icola.student.modules.math_homework.synchronous_exercise.view_binder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.lib_base.helpers.TimeHelper;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.math_homework.synchronous_exercise.response.model.SubmitTimeModel;

import me.drakeet.multitype.ItemViewBinder;

public class SubmitTimeModelViewBinder extends ItemViewBinder<SubmitTimeModel, SubmitTimeModelViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.student_layout_synchronous_exercise_report_answer_detail_head_view, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull SubmitTimeModel item) {
        holder.bindData(item);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Kept so bindData can reach resources to format the submit-time string.
         */
        private Context mContext;

        private TextView mTvSubmitTime;

        ViewHolder(View itemView) {
            super(itemView);
            mContext = itemView.getContext();
            mTvSubmitTime = itemView.findViewById(R.id.tv_submit_time);
        }

        public void bindData(SubmitTimeModel model) {
            long submitTime = model.getSubmitTime();
            // A submit time of 0 is treated as having no time. Nothing is changed then, so the
            // TextView keeps whatever visibility and text it already had.
            if (submitTime != 0){
              mTvSubmitTime.setVisibility(View.VISIBLE);
              // TimeHelper.getFriendlyTime4Chinese formats the timestamp, and the result fills the
              // placeholder in student_homework_report_submit_time.
              mTvSubmitTime.setText(mContext.getResources().getString(R.string.student_homework_report_submit_time, TimeHelper.getFriendlyTime4Chinese(submitTime)));
            }
        }
    }
}
