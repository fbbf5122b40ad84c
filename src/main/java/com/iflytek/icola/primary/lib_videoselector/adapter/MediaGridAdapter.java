/*
 * Reuses MediaAdapter's rows and click selection, but reshapes each cell into a square of one grid
 * column's width with at most three lines of text. updateSelectAdapter replaces the whole
 * selection with the one given, copying it into the shared list and rebinding all cells.
 */
package com.iflytek.icola.primary.lib_videoselector.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.primary.lib_videoselector.entity.Media;

import java.util.List;

/**
 * The video picker's grid: square cells, selected the same way as the list; the selection can be
 * replaced by the one the preview screen hands back.
 */
public class MediaGridAdapter extends MediaAdapter {

    public MediaGridAdapter(Context context, List<Media> medias, List<Media> selected, boolean isSingle, int maxCount) {
        super(context, medias, selected, isSingle, maxCount);
    }

    public void updateSelectAdapter(List<Media> selected) {
        mSelectMedias.clear();
        if (selected != null) {
            mSelectMedias.addAll(selected);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = super.onCreateViewHolder(parent, viewType);
        RecyclerView.LayoutManager manager = parent instanceof RecyclerView ? ((RecyclerView) parent).getLayoutManager() : null;
        // The side is the parent width divided by the span count, for example 1080 / 4 = 270 px.
        // Before the parent is measured, or outside a GridLayoutManager, the height falls back to
        // wrap content.
        int side = parent.getWidth() > 0 && manager instanceof GridLayoutManager
                ? parent.getWidth() / ((GridLayoutManager) manager).getSpanCount()
                : ViewGroup.LayoutParams.WRAP_CONTENT;
        // The grid sets each cell's width from its column; only the height needs fixing here.
        holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, side));
        ((TextView) holder.itemView).setMaxLines(3);
        return holder;
    }
}
