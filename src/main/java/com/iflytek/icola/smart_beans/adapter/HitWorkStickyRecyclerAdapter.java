/*
 * Adapter that shows one header row at position 0 above one row for each element of mDatas.
 * getItemViewType marks position 0 as the header type, and onCreateViewHolder uses that type to
 * pick the creation hook. onBindViewHolder instead routes by holder class and shifts positions
 * down by one, so the normal hooks receive indexes into mDatas. Subclasses supply real holders by
 * overriding the hooks.
 */
package com.iflytek.icola.smart_beans.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.lib_utils.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class HitWorkStickyRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_NORMAL = 1;
    protected List<T> mDatas = new ArrayList<>();


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // The header hook is chosen only for TYPE_HEADER, which getItemViewType gives to position
        // 0 alone.
        if (viewType == TYPE_HEADER) {
            return onCreateRcyHeaderViewHolder(viewGroup);
        }
        return onCreateNormalViewHolder(viewGroup);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // Binding is routed by holder class, not view type, so the header hook must return an
        // RcyHeaderViewHolder. Otherwise the header would be bound as a normal row with position
        // -1.
        if (viewHolder instanceof RcyHeaderViewHolder) {
            onBindRcyHeaderViewHolder((RcyHeaderViewHolder) viewHolder);
        } else {
            // Removes the header offset: adapter position 3 becomes data index 2.
            onBindNormalViewHolder(viewHolder, position - 1);
        }
    }

    @Override
    public int getItemCount() {
        // The extra 1 is the header, so an empty mDatas still shows one row, the header alone.
        return CollectionUtil.size(mDatas) + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEADER : TYPE_NORMAL;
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

    protected void onBindRcyHeaderViewHolder(@NonNull RcyHeaderViewHolder viewHolder) {
    }
}
