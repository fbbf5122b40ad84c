/*
 * Shows a plain String as a title row in a MultiType list. onCreateViewHolder inflates the item
 * title layout without attaching it, and onBindViewHolder forwards the string to the holder. The
 * holder keeps the TextView it found at creation and only sets its text.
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

public class H5HwQuesTypeTitleBinder extends ItemViewBinder<String, H5HwQuesTypeTitleBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.student_layout_synchronous_item_title, parent,false);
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
            // Cached here so each rebind of a recycled holder skips findViewById and only calls
            // setText.
            tvTitle = itemView.findViewById(R.id.tv_title_name);
        }

        public void bindTitle(String title) {
            tvTitle.setText(title);
        }
    }
}
