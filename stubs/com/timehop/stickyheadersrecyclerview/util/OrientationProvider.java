// Stand-in for sticky-headers-recyclerview's util.OrientationProvider.
package com.timehop.stickyheadersrecyclerview.util;

import androidx.recyclerview.widget.RecyclerView;

public interface OrientationProvider {

    /** LinearLayoutManager.VERTICAL or HORIZONTAL. */
    int getOrientation(RecyclerView recyclerView);
}
