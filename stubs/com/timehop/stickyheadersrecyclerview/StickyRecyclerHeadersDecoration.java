// Stand-in for sticky-headers-recyclerview's StickyRecyclerHeadersDecoration
// (com.timehop.stickyheadersrecyclerview): in a vertical list, leaves room above the first item of
// each header group, draws the group's header there, and keeps the top group's header stuck to the
// top until the next group's header pushes it away. The headers come from the app's
// HeaderViewCacheProvider, one view per header id.
package com.timehop.stickyheadersrecyclerview;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.lib_common.widget.HeaderViewCacheProvider;
import com.timehop.stickyheadersrecyclerview.caching.HeaderProvider;

public class StickyRecyclerHeadersDecoration extends RecyclerView.ItemDecoration {

    private final StickyRecyclerHeadersAdapter adapter;
    private final HeaderProvider headerProvider;

    public StickyRecyclerHeadersDecoration(StickyRecyclerHeadersAdapter adapter) {
        this.adapter = adapter;
        this.headerProvider = new HeaderViewCacheProvider(adapter, parent ->
                parent.getLayoutManager() instanceof LinearLayoutManager
                        ? ((LinearLayoutManager) parent.getLayoutManager()).getOrientation() : LinearLayoutManager.VERTICAL);
    }

    /** Drops the cached headers, so they are made and bound again (after the data changes). */
    public void invalidateHeaders() {
        headerProvider.invalidate();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION && startsGroup(position)) {
            outRect.set(0, headerProvider.getHeader(parent, position).getHeight(), 0, 0);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || adapter.getHeaderId(position) < 0) {
                continue;
            }
            boolean top = i == 0;
            if (!top && !startsGroup(position)) {
                continue;
            }
            View header = headerProvider.getHeader(parent, position);
            int y = child.getTop() - header.getHeight();
            if (top) {
                y = Math.max(parent.getPaddingTop(), y);
                View next = nextGroupStart(parent, i, adapter.getHeaderId(position));
                if (next != null) {
                    int nextHeaderTop = next.getTop() - headerProvider.getHeader(parent, parent.getChildAdapterPosition(next)).getHeight();
                    y = Math.min(y, nextHeaderTop - header.getHeight());
                }
            }
            canvas.save();
            canvas.translate(parent.getPaddingLeft(), y);
            header.draw(canvas);
            canvas.restore();
        }
    }

    /** Whether the item at position is the first of a group that has a header. */
    private boolean startsGroup(int position) {
        long id = adapter.getHeaderId(position);
        return id >= 0 && (position == 0 || adapter.getHeaderId(position - 1) != id);
    }

    private View nextGroupStart(RecyclerView parent, int from, long id) {
        for (int i = from + 1; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position != RecyclerView.NO_POSITION && adapter.getHeaderId(position) != id && startsGroup(position)) {
                return child;
            }
        }
        return null;
    }
}
