package com.iflytek.icola.lib_base.views.recyclerview.utils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * describe:recyclerView的相关工具类
 **/
public class RecyclerViewUtils {

  private RecyclerViewUtils() {
    throw new RuntimeException("you cannot initialize RecyclerViewUtils!!!");
  }

  /**
   * 若目标项不在完全可见范围内,则滚动使目标项可见;目标项在下方时滚动到其下一项(不超过最后一项)
   */
  public static void makeItemVisibleInScreen(final RecyclerView recyclerView,
      final LinearLayoutManager linearLayoutManager, final int position) {
    // Posted so the visible range is read after the pending layout pass.
    recyclerView.post(new Runnable() {
      @Override
      public void run() {
        int firstVisiblePosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
        int lastVisiblePosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
        int jumpPosition = position;
        if (jumpPosition >= firstVisiblePosition && jumpPosition <= lastVisiblePosition) {
          //已在屏幕内，不用滚动
          return;
        }
        // When the requested item lies below, the next item is the target, so the requested item
        // also comes into view. With 10 items,
        // position 4 scrolls to 5, and position 9 is clamped to 9.
        if (position > lastVisiblePosition) {
          jumpPosition = position + 1;//滚到position的下一个位置
        }
        int itemCount = recyclerView.getAdapter().getItemCount();
        if (jumpPosition >= itemCount) {
          jumpPosition = itemCount - 1;
        }
        recyclerView.scrollToPosition(jumpPosition);
      }
    });
  }
}
