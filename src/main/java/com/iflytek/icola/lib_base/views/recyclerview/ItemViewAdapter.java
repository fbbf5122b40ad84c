/*
 * Adapter over a list of BaseItemHolderView rows that gives each distinct holder class its own
 * view type. getItemViewType registers class names as positions are queried. onCreateViewHolder
 * maps the type back to a name, inflates that class's layout afresh and wraps it in a ViewHolder.
 */
package com.iflytek.icola.lib_base.views.recyclerview;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.lib_base.views.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ItemViewAdapter extends RecyclerView.Adapter {
    List<BaseItemHolderView> holderList;
    /**
     * Maps a view type number to a holder class name; keys are assigned 0, 1, 2 in order of first
     * appearance.
     */
    private SparseArray<String> viewTypeMap;

    Context context;

    public ItemViewAdapter(Context context) {
        this.context = context;
        holderList = new ArrayList<>();
        viewTypeMap = new SparseArray<>();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layoutResId = 0;
        String name = viewTypeMap.get(viewType);
        // If several holders share the class, the last one's layout id wins; an unknown name
        // leaves the id at 0.
        for (BaseItemHolderView v : holderList) {
            if (TextUtils.equals(name, v.getClass().getName())) {
                layoutResId = v.getLayoutId();
            }
        }
        View itemView = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        return new ViewHolder(context, itemView);
    }

    private View getViewByName(String name) {
        for (BaseItemHolderView v : holderList) {
            if (TextUtils.equals(name, v.getClass().getName())) {
                return v.getItemView();
            }
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }


    @Override
    public int getItemViewType(int position) {
        // each holder class name gets its own view type index
        String name = holderList.get(position).getClass().getName();
        if (viewTypeMap.indexOfValue(name) < 0) {
            // The key is the current size, so keys stay contiguous from 0 and each value's index
            // equals its key. For example, classes A, B, A give types 0, 1, 0.
            viewTypeMap.put(viewTypeMap.size(), name);
        }
        return viewTypeMap.indexOfValue(name);
    }

    @Override
    public int getItemCount() {
        return holderList.size();
    }


    public void addItem(BaseItemHolderView holderView) {
        holderList.add(holderView);
        notifyDataSetChanged();
    }

    public void addAllItem(List<BaseItemHolderView> holderView) {
        holderList.addAll(holderView);
        notifyDataSetChanged();
    }
}
