/*
 * Base adapter that splits rows into header and normal. onCreateViewHolder picks a creation hook
 * by view type, while onBindViewHolder picks a bind hook by the holder's class. As shown,
 * getItemViewType reports every position as normal, so a header appears only if a subclass
 * overrides it and returns a RcyHeaderViewHolder from onCreateRcyHeaderViewHolder. The row count
 * comes from mDatas.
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

public abstract class HitWorkStickyRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes compared in onCreateViewHolder. getItemViewType here returns only
     * TYPE_NORMAL.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_NORMAL = 1;
    protected List<T> mDatas = new ArrayList<T>();

    public HitWorkStickyRecyclerAdapter() {
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return onCreateRcyHeaderViewHolder(parent);
        }
        return onCreateNormalViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Binding is chosen by holder class, not view type, so a row takes the header hook only if
        // its holder is a RcyHeaderViewHolder.
        if (holder instanceof RcyHeaderViewHolder) {
            onBindRcyHeaderViewHolder((RcyHeaderViewHolder) holder);
        } else {
            onBindNormalViewHolder(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        return CollectionUtil.size(mDatas);
    }

    @Override
    public int getItemViewType(int position) {
        // Every row is normal here, so the TYPE_HEADER branch is reached only through a subclass
        // override.
        return TYPE_NORMAL;
    }


    @Nullable
    protected RecyclerView.ViewHolder onCreateNormalViewHolder(@NonNull ViewGroup parent) {
        // The default is null, but onCreateViewHolder is declared @NonNull, so a subclass supplies
        // the real holder.
        return null;
    }

    protected void onBindNormalViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }

    @Nullable
    protected RecyclerView.ViewHolder onCreateRcyHeaderViewHolder(@NonNull ViewGroup parent) {
        return null;
    }

    protected void onBindRcyHeaderViewHolder(@NonNull RcyHeaderViewHolder holder) {

    }

    /**
     * Public holder type that onBindViewHolder tests with instanceof to send a row to
     * onBindRcyHeaderViewHolder.
     */
    public static class RcyHeaderViewHolder extends RecyclerView.ViewHolder {
        public RcyHeaderViewHolder(View itemView) {
            super(itemView);
        }
    }
}
