/*
 * Adds fixed gaps between the items of a RecyclerView laid out by a LinearLayoutManager.
 * getItemOffsets checks the layout manager and passes work to a helper, which uses top and bottom
 * edges for vertical lists and left and right edges otherwise. Items after the first get a leading
 * gap, and the first gets one only when needSideFirst is set; the last item also gets a trailing
 * gap when needSideEnd is set.
 */
package com.iflytek.icola.lib_base.views.recyclerview.item_decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Explain: 为LinearLayoutManager的Item设置间距
 **/
public class SpacesLinearLayoutItemDecoration extends RecyclerView.ItemDecoration {

  /**
   * Gap in pixels written to each chosen edge of outRect.
   */
  private int decorationSize = 0;
  private boolean needSideFirst = false;
  private boolean needSideEnd = false;
  private static final boolean NEED_SIDE_FIRST_DEFAULT = false;
  private static final boolean NEED_SIDE_END_DEFAULT = false;

  public SpacesLinearLayoutItemDecoration(int decorationSize, boolean needSideFirst,
      boolean needSideEnd) {
    this.decorationSize = decorationSize;
    this.needSideFirst = needSideFirst;
    this.needSideEnd = needSideEnd;
  }

  @Override
  public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent,
      @NonNull RecyclerView.State state) {
    super.onDraw(c, parent, state);

  }

  @Override
  public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
      @NonNull RecyclerView parent,
      @NonNull RecyclerView.State state) {
    RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
    // GridLayoutManager extends LinearLayoutManager, so it also passes this check; any other
    // manager leaves outRect unchanged.
    if (layoutManager instanceof LinearLayoutManager) {
      getItemOffsetsLinearLayoutManager(outRect, view, parent, (LinearLayoutManager) layoutManager);
    }
  }

  private void getItemOffsetsLinearLayoutManager(@NonNull Rect outRect, @NonNull View view,
      @NonNull RecyclerView parent, LinearLayoutManager layoutManager) {
    int position = parent.getChildAdapterPosition(view);

    if (layoutManager.getOrientation() == LinearLayoutManager.VERTICAL) {
      // Example with size 8, three items, needSideFirst false and needSideEnd true: item 0 gets
      // top 0, item 1 gets top 8, and item 2 gets top 8 and bottom 8.
      if (needSideFirst || position != 0) {
        outRect.top = decorationSize;
      }
      if (needSideEnd && position == layoutManager.getItemCount() - 1) {
        outRect.bottom = decorationSize;
      }
    } else {
      if (needSideFirst || position != 0) {
        outRect.left = decorationSize;
      }
      if (needSideEnd && position == layoutManager.getItemCount() - 1) {
        outRect.right = decorationSize;
      }
    }
  }

}
