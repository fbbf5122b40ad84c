/*
 * Gives RecyclerView grid items offsets, so columns are evenly spaced and keep equal widths. Each
 * item's column is its adapter position modulo spanCount, which treats every item as one span
 * wide. Each column's left and right offsets split the spacing so that their sum is the same for
 * every column.
 */
package com.iflytek.icola.lib_base.views;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;

    private int spacing;

    private boolean includeEdge;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);

        int column = position % spanCount;

        if (includeEdge) {
            // With spanCount 3 and spacing 30, the lefts are 30, 20 and 10 and the rights are 10,
            // 20 and 30, so each column loses 40 and adjacent gaps are 10+20=30.
            outRect.left = spacing - column * spacing / spanCount;

            outRect.right = (column + 1) * spacing / spanCount;

            // Only the first row gets top spacing, and every item gets bottom spacing, so rows are
            // separated by one spacing.
            if (position < spanCount) {

                outRect.top = spacing;
            }

            outRect.bottom = spacing;
        } else {
            // With spanCount 3 and spacing 30, the lefts are 0, 10 and 20 and the rights are 20,
            // 10 and 0, so the outer edges get nothing and inner gaps are 30.
            outRect.left = column * spacing / spanCount;

            outRect.right = spacing - (column + 1) * spacing / spanCount;

            // In this mode every row except the first gets top spacing, and no bottom spacing is
            // added.
            if (position >= spanCount) {

                outRect.top = spacing;
            }
        }
    }
}
