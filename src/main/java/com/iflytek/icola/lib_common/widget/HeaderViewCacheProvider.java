/*
 * Supplies sticky header views for a RecyclerView, caching one measured holder per header id from
 * the adapter. getHeader creates, binds, measures and lays out a header the first time its id is
 * seen; after that it only rebinds the cached holder, so a header is sized once from the parent's
 * size and padding at that moment. invalidate drops every cached holder, so the next request
 * rebuilds and remeasures.
 */
package com.iflytek.icola.lib_common.widget;

import android.view.View;
import android.view.ViewGroup;

import androidx.collection.LongSparseArray;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.timehop.stickyheadersrecyclerview.caching.HeaderProvider;
import com.timehop.stickyheadersrecyclerview.util.OrientationProvider;

public class HeaderViewCacheProvider implements HeaderProvider {
    private final StickyRecyclerHeadersAdapter mAdapter;
    /**
     * Keyed by adapter header id, so positions that share an id share one holder and view.
     */
    private final LongSparseArray<RecyclerView.ViewHolder> mHolders = new LongSparseArray<>();
    private final OrientationProvider mOrientationProvider;

    public HeaderViewCacheProvider(StickyRecyclerHeadersAdapter adapter,
                                   OrientationProvider orientationProvider) {
        this.mAdapter = adapter;
        this.mOrientationProvider = orientationProvider;
    }

    @Override
    public View getHeader(RecyclerView parent, int position) {
        final long key = mAdapter.getHeaderId(position);
        RecyclerView.ViewHolder holder = mHolders.get(key);
        if (holder == null) {
            holder = mAdapter.onCreateHeaderViewHolder(parent);
            final View header = holder.itemView;

            mAdapter.onBindHeaderViewHolder(holder, position);

            // Missing params default to WRAP_CONTENT in both directions, because their width and
            // height feed the child measure specs below.
            ViewGroup.LayoutParams layoutParams = header.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                header.setLayoutParams(layoutParams);
            }

            int widthSpec, heightSpec;

            // The scrolling axis gets UNSPECIFIED and the cross axis is fixed to the parent's
            // size; e.g. a vertical list 1080 px wide with 16 px side padding and a WRAP_CONTENT
            // header gives an AT_MOST 1048 px width spec.
            if (mOrientationProvider.getOrientation(parent) == LinearLayoutManager.VERTICAL) {
                widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
                heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);
            } else {
                widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.UNSPECIFIED);
                heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.EXACTLY);
            }

            final int childWidth = ViewGroup.getChildMeasureSpec(widthSpec,
                    parent.getPaddingLeft() + parent.getPaddingRight(), layoutParams.width);
            final int childHeight = ViewGroup.getChildMeasureSpec(heightSpec,
                    parent.getPaddingTop() + parent.getPaddingBottom(), layoutParams.height);

            header.measure(childWidth, childHeight);
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());

            mHolders.put(key, holder);
        } else {
            // Cached holders are rebound for the new position but not remeasured.
            mAdapter.onBindHeaderViewHolder(holder, position);
        }

        return holder.itemView;
    }

    @Override
    public void invalidate() {
        mHolders.clear();
    }
}
