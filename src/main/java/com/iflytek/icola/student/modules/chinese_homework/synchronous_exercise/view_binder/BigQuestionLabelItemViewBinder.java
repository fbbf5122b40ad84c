/*
 * Binds a title model to one row of a multitype RecyclerView list: the holder is created with the
 * title layout, looks up its text view once, and each bind only writes the model's title name into
 * it.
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

public class BigQuestionLabelItemViewBinder extends ItemViewBinder<ChinesSynchronousExerciseQuesTitleModel, BigQuestionLabelItemViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The parent is passed so the row's layout params resolve, with attach set to false
        // because RecyclerView adds the row itself.
        View root = inflater.inflate(R.layout.student_layout_synchronous_item_title, parent, false);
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
            // Found once per holder, so rebinding a recycled row costs only a setText call.
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title_name);

        }

        public void bindTitle(ChinesSynchronousExerciseQuesTitleModel quesTitleModel) {

            tvTitle.setText(quesTitleModel.getTitleName());

        }

    }
}
