/*
 * Sets the offsets RecyclerView adds around each item, so items get even gaps. In a horizontal
 * linear list, each item after the first gets a left gap. Grids and vertical lists split the
 * horizontal gap across a row's columns so every item keeps the same width, and they add the
 * vertical gap between rows.
 */
package com.iflytek.icola.lib_base.views.recyclerview.item_decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spaces between the items of a list or grid: horizontalSpace between columns, verticalSpace
 * between rows, and around the outside too when includeEdge is set.
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private final int mHorizontalSpace;
    private final int mVerticalSpace;
    private final boolean mIncludeEdge;

    public SpacesItemDecoration(int horizontalSpace, int verticalSpace) {
        this(horizontalSpace, verticalSpace, false);
    }

    public SpacesItemDecoration(int horizontalSpace, int verticalSpace, boolean includeEdge) {
        mHorizontalSpace = horizontalSpace;
        mVerticalSpace = verticalSpace;
        mIncludeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Views that are being removed or are not bound to the adapter report a negative position
        // (RecyclerView.NO_POSITION), and they get no offsets.
        if (position < 0) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // Any layout manager other than a grid counts as one column, including a vertical
        // LinearLayoutManager, so each item sits in column 0 below.
        int spanCount = layoutManager instanceof GridLayoutManager ? ((GridLayoutManager) layoutManager).getSpanCount() : 1;
        boolean horizontalList = spanCount == 1 && layoutManager instanceof LinearLayoutManager
                && ((LinearLayoutManager) layoutManager).getOrientation() == RecyclerView.HORIZONTAL;
        if (horizontalList) {
            // A row of items: the horizontal space goes between them.
            if (mIncludeEdge || position > 0) {
                outRect.left = mHorizontalSpace;
            }
            // The last item also gets a right gap, so with includeEdge the row has space at both
            // ends.
            if (mIncludeEdge && position == state.getItemCount() - 1) {
                outRect.right = mHorizontalSpace;
            }
            return;
        }
        int column = position % spanCount;
        if (mIncludeEdge) {
            // Example with includeEdge, spanCount 3 and a space of 30: the columns get left/right
            // of 30/10, 20/20 and 10/30. Outer edges get the full space, each inner gap adds up to
            // 30, and every item loses 40 pixels of width.
            outRect.left = mHorizontalSpace - column * mHorizontalSpace / spanCount;
            outRect.right = (column + 1) * mHorizontalSpace / spanCount;
            // Only the first row gets a top gap, while every row gets a bottom gap, so each pair
            // of rows is one vertical space apart.
            if (position < spanCount) {
                outRect.top = mVerticalSpace;
            }
            outRect.bottom = mVerticalSpace;
        } else {
            // Example without the edge, spanCount 3 and a space of 30: left/right are 0/20, 10/10
            // and 20/0. Outer edges are flush, inner gaps still add up to 30, and each item loses
            // 20 pixels.
            outRect.left = column * mHorizontalSpace / spanCount;
            outRect.right = mHorizontalSpace - (column + 1) * mHorizontalSpace / spanCount;
            // Every row except the first gets the vertical space above it.
            if (position >= spanCount) {
                outRect.top = mVerticalSpace;
            }
        }
    }
}
