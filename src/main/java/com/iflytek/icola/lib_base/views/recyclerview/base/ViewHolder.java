/*
 * Keeps the Context handed in by whoever builds the holder, so row-binding code can get resources
 * without looking them up through itemView.
 */
package com.iflytek.icola.lib_base.views.recyclerview.base;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView holder that knows its context.
 */
public class ViewHolder extends RecyclerView.ViewHolder {
    private final Context mContext;

    public ViewHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }
}
