/*
 * Base RecyclerView adapter in which every row is an ordinary data row. Creation and binding go
 * straight to overridable hooks, and the row count follows the size of mDatas. The view type is
 * never consulted, so all rows share one holder kind.
 */
package com.iflytek.icola.smart_beans.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.lib_utils.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractStickyRecyclerNoHeaderAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected List<T> mDatas = new ArrayList<>();

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The view type is ignored. Subclasses must override onCreateNormalViewHolder because the
        // default returns null, and RecyclerView needs a real holder.
        return onCreateNormalViewHolder(viewGroup);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // The position is passed unchanged, since there is no header row. Adapter position 0 is
        // index 0 of mDatas.
        onBindNormalViewHolder(viewHolder, position);
    }

    @Override
    public int getItemCount() {
        // One row for each element of mDatas.
        return CollectionUtil.size(mDatas);
    }

    protected static class RcyHeaderViewHolder extends RecyclerView.ViewHolder {
        public RcyHeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    protected RecyclerView.ViewHolder onCreateNormalViewHolder(@NonNull ViewGroup viewGroup) {
        return null;
    }

    protected RecyclerView.ViewHolder onCreateRcyHeaderViewHolder(@NonNull ViewGroup viewGroup) {
        return null;
    }

    protected void onBindNormalViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
    }

    protected void onBindRcyHeaderViewHolder(@NonNull HitWorkStickyRecyclerAdapter.RcyHeaderViewHolder viewHolder) {
    }
}
