/*
 * Renders a title row in a multi-type list. Each PersonalizedExerciseQuesTitleModel item is
 * inflated from the synchronous item-title layout, and its title name is written into that row's
 * tv_title_name text view.
 */
package com.iflytek.icola.student.modules.personalized_exercise.view_binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.personalized_exercise.model.PersonalizedExerciseQuesTitleModel;

import me.drakeet.multitype.ItemViewBinder;

public class BigQuestionLabelItemViewBinder extends ItemViewBinder<PersonalizedExerciseQuesTitleModel, BigQuestionLabelItemViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.student_layout_synchronous_item_title, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder viewHolder, @NonNull PersonalizedExerciseQuesTitleModel titleModel) {
        viewHolder.bindTitle(titleModel);
    }



    /**
     * Looks up the title view once per inflated row, so rebinding a recycled row only costs one
     * setText call.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        private final TextView tvTitle;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title_name);
        }

        public void bindTitle(PersonalizedExerciseQuesTitleModel titleModel){
            // Overwrites whatever title the recycled row showed before, so no reset step is
            // needed.
            tvTitle.setText(titleModel.getTitleName());
        }
    }
}
