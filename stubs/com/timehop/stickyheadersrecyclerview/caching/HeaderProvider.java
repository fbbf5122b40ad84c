// Stand-in for sticky-headers-recyclerview's caching.HeaderProvider: gives the laid-out header view
// for a list position.
package com.timehop.stickyheadersrecyclerview.caching;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public interface HeaderProvider {

    View getHeader(RecyclerView parent, int position);

    /** Forgets every header made so far. */
    void invalidate();
}
