/*
 * ViewHolder that forwards binding to a callback supplied when it is created.
 */
package com.iflytek.icola.lib_base.views.recyclerview.base;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class BaseVholder extends RecyclerView.ViewHolder {
    /**
     * May be null, in which case onBindViewHolder does nothing.
     */
    BindViewHolder bindViewHolder;

    public BaseVholder(View itemView, BindViewHolder bindViewHolder) {
        super(itemView);
        this.bindViewHolder = bindViewHolder;
    }


    public  void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position){
        if(bindViewHolder!=null){
            bindViewHolder.onBindViewHolder(holder,position);
        }
    }

    /**
     * Implemented by the lambda that IVhHolder passes in, which routes the call to its
     * bindViewHolder.
     */
    public interface BindViewHolder{
        void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position);
    }
}
