/*
 * Wraps one call-back reason model as a FlexibleAdapter list item. The adapter inflates the item
 * layout, the holder finds the reason widget in it, and each bind hands the stored model to that
 * widget's initWidgetData.
 */
package com.iflytek.icola.student.modules.clock_homework.widget;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.clock_homework.model.TeacherCallBackReasonModel;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.items.IFlexible;

import java.util.List;

public class TeacherCallBackReasonWidgetHolder extends AbstractFlexibleItem<TeacherCallBackReasonWidgetHolder.CallBackReasonWidgetHolder> {


    /**
     * Kept for the item's lifetime and passed to the widget again on every bind.
     */
    TeacherCallBackReasonModel model;

    public TeacherCallBackReasonWidgetHolder(TeacherCallBackReasonModel model) {
        this.model = model;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.student_work_back_reson_holder;
    }

    @Override
    public CallBackReasonWidgetHolder createViewHolder(View view, FlexibleAdapter<IFlexible> adapter) {
        return new CallBackReasonWidgetHolder(view);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter<IFlexible> adapter, CallBackReasonWidgetHolder holder, int position, List<Object> payloads) {
        // Recycled holders are fully redrawn from this item's model. Payloads are ignored, so
        // partial updates also rebuild the whole widget.
        holder.callBackReasonWidget.initWidgetData(model);
    }

    /**
     * Returns true only for this same instance, so no two distinct items ever compare equal.
     */
    @Override
    public boolean equals(Object o) {
        return this == o;
    }


    public static class CallBackReasonWidgetHolder extends RecyclerView.ViewHolder {

        public TeacherCallBackReasonWidget callBackReasonWidget;

        public CallBackReasonWidgetHolder(View itemView) {
            super(itemView);
            // The item layout must contain a TeacherCallBackReasonWidget with this id, or the bind
            // call would dereference null.
            callBackReasonWidget = itemView.findViewById(R.id.teacher_call_back_reason);
        }
    }
}
