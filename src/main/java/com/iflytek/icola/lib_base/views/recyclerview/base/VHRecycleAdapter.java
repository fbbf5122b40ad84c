package com.iflytek.icola.lib_base.views.recyclerview.base;

import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class VHRecycleAdapter extends RecyclerView.Adapter {
    List<IVhHolder> holderList = new ArrayList<>();
    /**
     * Distinct holder class names in first-add order; a name's position here is its view type.
     */
    List<String> typeNameList = new ArrayList<>();

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        String name = typeNameList.get(viewType);
        for (IVhHolder v : holderList) {
            if (TextUtils.equals(name, v.getClass().getName())) {
                // The first holder of that class builds the view, so holders of the same class
                // share its layout.
                return v.onCreateViewHolder(parent, viewType);
            }
        }
        return null;

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        IVhHolder item = holderList.get(position);
        // The view may have been built by another item of the same class, or the item's fields may
        // point at a view built later, so the item takes over the view it is bound to first.
        if (item.itemView != holder.itemView) {
            item.itemView = holder.itemView;
            item.holder = holder;
            item.initView();
        }
        item.bindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return holderList.size();
    }

    @Override
    public int getItemViewType(int position) {
        String name = holderList.get(position).getClass().getName();
        return typeNameList.indexOf(name);
    }

    public void addItem(IVhHolder holder) {
        holderList.add(holder);
        String name = holder.getClass().getName();
        // Registered before notifying, so getItemViewType never meets an unregistered class.
        if (!typeNameList.contains(name)) {
            typeNameList.add(name);
        }
        notifyDataSetChanged();
    }
}
