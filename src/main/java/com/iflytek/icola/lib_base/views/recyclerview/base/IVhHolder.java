package com.iflytek.icola.lib_base.views.recyclerview.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public abstract class IVhHolder {
    RecyclerView.ViewHolder holder;
    View itemView;

    public abstract void bindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position);

    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each call overwrites itemView and holder, so findView sees the most recently created
        // view until VHRecycleAdapter binds this item to a view.
        itemView = LayoutInflater.from(parent.getContext()).inflate(getResId(), parent, false);
        holder = new BaseVholder(itemView, (holder1, position) -> bindViewHolder(holder1, position));
        // Runs after itemView is set, so findView works inside initView.
        initView();
        return holder;
    }

    public final <T extends View> T findView(int resId) {
        return itemView.findViewById(resId);
    }

    public abstract int getResId();

    public abstract void initView();

}
