/*
 * Adds space after every item except the last and paints the divider drawable into that space, cut
 * short at both ends by the margin. The gap size comes from the drawable's height or width,
 * depending on orientation. getItemOffsets and onDraw skip the same items, so a divider is drawn
 * only where a gap was reserved.
 */
package com.iflytek.icola.student.modules.speech_homework.speech_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a divider drawable between the items of a list (below each item when vertical, right of
 * each when horizontal), inset by margin on both ends; the last item gets none.
 */
public class SentenceItemDecoration extends RecyclerView.ItemDecoration {
    private final Drawable divider;
    private final int orientation;
    private final int margin;

    public SentenceItemDecoration(Context context, int orientation, int drawableId, int margin) {
        this.divider = ContextCompat.getDrawable(context, drawableId);
        this.orientation = orientation;
        this.margin = margin;
    }

    /**
     * Without a drawable the gap is 0. A drawable with no intrinsic size, such as a color that
     * reports -1, still gets 1 pixel.
     */
    private int size() {
        if (divider == null) return 0;
        int s = orientation == RecyclerView.VERTICAL ? divider.getIntrinsicHeight() : divider.getIntrinsicWidth();
        return s > 0 ? s : 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Views that are being removed (NO_POSITION) and the last item reserve no space.
        if (position == RecyclerView.NO_POSITION || position == state.getItemCount() - 1) {
            outRect.set(0, 0, 0, 0);
        } else if (orientation == RecyclerView.VERTICAL) {
            // Vertical lists get the space at the bottom of the item, horizontal lists on its
            // right.
            outRect.set(0, 0, 0, size());
        } else {
            outRect.set(0, 0, size(), 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // With no drawable nothing is painted, which matches the 0 gap size.
        if (divider == null) return;
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // The same skip rule as getItemOffsets, so no divider is painted over an item.
            if (position == RecyclerView.NO_POSITION || position == state.getItemCount() - 1) continue;
            if (orientation == RecyclerView.VERTICAL) {
                int top = child.getBottom();
                // The divider spans the parent inside its padding, minus margin on each side. For
                // example, width 1000, padding 20 and margin 30 give left 50 and right 950.
                divider.setBounds(parent.getPaddingLeft() + margin, top, parent.getWidth() - parent.getPaddingRight() - margin, top + size());
            } else {
                int left = child.getRight();
                // This is the vertical counterpart: the line starts at the child's right edge and
                // runs between the padding, inset by margin.
                divider.setBounds(left, parent.getPaddingTop() + margin, left + size(), parent.getHeight() - parent.getPaddingBottom() - margin);
            }
            divider.draw(c);
        }
    }
}
