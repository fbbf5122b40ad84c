/*
 * Works like the plain title binder but inflates the report detail title layout for the answer
 * card headings; the holder caches its text view and each bind writes the model's title name.
 */
package com.iflytek.icola.student.modules.chinese_homework.synchronous_exercise.view_binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.chinese_homework.synchronous_exercise.model.ChinesSynchronousExerciseQuesTitleModel;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 同步练习的答题卡里面的标题栏目
 */
public class BigQuestionLabelReportDetailItemViewBinder extends ItemViewBinder<ChinesSynchronousExerciseQuesTitleModel, BigQuestionLabelReportDetailItemViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches each row itself; the parent only
        // supplies layout params.
        View root = inflater.inflate(R.layout.student_layout_personalized_exercise_report_detail_item_title, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull ChinesSynchronousExerciseQuesTitleModel item) {
        holder.bindTitle(item);

    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            // The layout must contain a tv_title_name text view, or bindTitle fails on a null
            // reference.
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title_name);

        }

        public void bindTitle(ChinesSynchronousExerciseQuesTitleModel quesTitleModel) {

            // A null title name leaves the text view empty, since TextView treats null text as
            // empty.
            tvTitle.setText(quesTitleModel.getTitleName());

        }

    }
}
