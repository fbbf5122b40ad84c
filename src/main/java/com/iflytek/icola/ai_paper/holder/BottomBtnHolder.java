/*
 * Renders a single list item whose `tv_to_answer` view uses the click listener set on this item.
 * The listener is stored by `setOnClickListener` and attached on every bind, so it must be set
 * before binding to take effect.
 */
package com.iflytek.icola.ai_paper.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.common.R;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.items.IFlexible;

import java.util.List;

public class BottomBtnHolder extends AbstractFlexibleItem<BottomBtnHolder.BtnHolder> {

    /**
     * May be null, in which case binding clears any listener on the button.
     */
    View.OnClickListener onClickListener;

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.btn_bottom_holder;
    }

    @Override
    public BtnHolder createViewHolder(View view, FlexibleAdapter<IFlexible> adapter) {
        return new BtnHolder(view);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter<IFlexible> adapter, BottomBtnHolder.BtnHolder holder, int position, List<Object> payloads) {
        // Reapplied on each bind because recycled holders may carry another item's listener.
        holder.tv_to_answer.setOnClickListener(onClickListener);
    }

    public class BtnHolder extends RecyclerView.ViewHolder {
        TextView tv_to_answer;
        LinearLayout fl_bottom_container;

        public BtnHolder(View view) {
            super(view);
            tv_to_answer = view.findViewById(R.id.tv_to_answer);
            fl_bottom_container = view.findViewById(R.id.fl_bottom_container);
        }
    }

    /**
     * Returns false for every argument, so no two instances compare equal.
     */
    @Override
    public boolean equals(Object o) {
        return false;
    }
}
