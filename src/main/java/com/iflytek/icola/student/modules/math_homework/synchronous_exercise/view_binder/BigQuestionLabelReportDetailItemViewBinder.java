/*
 * Shows a plain String as a title row in a MultiType list. onCreateViewHolder inflates the title
 * layout, and onBindViewHolder passes the string to the holder. The holder finds the title
 * TextView once when it is created, and each bind then only sets its text.
 */
package com.iflytek.icola.student.modules.math_homework.synchronous_exercise.view_binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.student.R;

import me.drakeet.multitype.ItemViewBinder;

public class BigQuestionLabelReportDetailItemViewBinder extends ItemViewBinder<String, BigQuestionLabelReportDetailItemViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches item views itself. Passing parent
        // still lets the root's layout params be resolved against it.
        View root = inflater.inflate(R.layout.student_layout_synchronous_report_detail_item_title, parent,false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull String item) {
        holder.bindTitle(item);
    }


    static class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView tvTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            // Looking the TextView up once per holder means a recycled row only pays for setText
            // on rebind.
            tvTitle = itemView.findViewById(R.id.tv_title_name);
        }

        public void bindTitle(String title) {
            tvTitle.setText(title);
        }
    }
}
