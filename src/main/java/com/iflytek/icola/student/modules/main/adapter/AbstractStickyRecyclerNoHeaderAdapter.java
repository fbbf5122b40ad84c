/*
 * Base adapter that sends every view holder creation and bind to protected hooks and takes its row
 * count from mDatas. Subclasses fill mDatas and override onCreateNormalViewHolder and
 * onBindNormalViewHolder. There is only one view type, and nothing in this class calls the
 * RcyHeader hooks.
 */
package com.iflytek.icola.student.modules.main.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.lib_utils.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 抽象的粘性Header 的RecyclerView.Adapter
 */
public abstract class AbstractStickyRecyclerNoHeaderAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    
    /**
     * Backing rows for subclasses. getItemCount reads this list's size, and nothing here notifies
     * the adapter when the list changes.
     */
    protected List<T> mDatas = new ArrayList<T>();

    public AbstractStickyRecyclerNoHeaderAdapter() {
    }

    /**
     * 创建 normal ViewHolder
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view type is ignored, so every row comes from the normal hook. Because the return is
        // declared @NonNull, a subclass has to replace the default that returns null.
        return onCreateNormalViewHolder(parent);
    }



    /**
     * 绑定 normal ViewHolder
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        onBindNormalViewHolder(holder, position);
    }


    @Override
    public int getItemCount() {
        // CollectionUtil.size counts the elements of mDatas, which gives one row per element.
        return CollectionUtil.size(mDatas);
    }
    
    /**
     * 创建 normal ViewHolder
     */
    @Nullable
    protected RecyclerView.ViewHolder onCreateNormalViewHolder(@NonNull ViewGroup parent) {
        return null;
    }

    /**
     * 绑定 normal ViewHolder
     */
    protected void onBindNormalViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }

    /**
     * 创建 RcyHeader ViewHolder
     */
    @Nullable
    protected RecyclerView.ViewHolder onCreateRcyHeaderViewHolder(@NonNull ViewGroup parent) {
        // Hook for a header holder. Neither onCreateViewHolder nor onBindViewHolder in this class
        // reaches it.
        return null;
    }

    /**
     * 绑定 RcyHeader ViewHolder
     */
    protected void onBindRcyHeaderViewHolder(@NonNull HitWorkStickyRecyclerAdapter.RcyHeaderViewHolder holder) {

    }

    /**
     * Plain holder type for header rows. No method in this class creates one.
     */
    protected static class RcyHeaderViewHolder extends RecyclerView.ViewHolder {
        public RcyHeaderViewHolder(View itemView) {
            super(itemView);
        }
    }
}
