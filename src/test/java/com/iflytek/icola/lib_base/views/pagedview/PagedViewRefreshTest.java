/*
 * Builds a PagedView on a bare activity with a PagedPresenter whose loader answers at once and
 * records each page number it is asked for. Pages 1 and 2 hold 20 items and page 3 holds 5, each
 * built as a PagedResult with 20. The test drives the view's SmartRefreshLayout: a pull refresh
 * asks for page 1 again and keeps 20 items, then two load-mores append pages 2 and 3, after which
 * the short last page stops further loading.
 */
package com.iflytek.icola.lib_base.views.pagedview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.lib_base.net.core.PagedResult;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The app's paged list: its SmartRefreshLayout refreshes page 1 and loads further pages until the last. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PagedViewRefreshTest {

    /**
     * A bare holder around whatever view it is given, item or bottom row.
     */
    private static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Item rows are plain TextViews showing their string; the bottom row wraps the view
     * PagedAdapter supplies, which is why the item count is one more than the data.
     */
    private static class TextAdapter extends PagedAdapter<String, Holder> {
        TextAdapter(Activity activity) {
            super(activity);
        }

        @Override
        public Holder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            // mContext is the activity passed to the constructor.
            return new Holder(new TextView(mContext));
        }

        @Override
        public Holder onCreateBottomViewHolder(ViewGroup parent, View bottomView, int viewType) {
            return new Holder(bottomView);
        }

        @Override
        public void onBindItemViewHolder(@NonNull Holder holder, int position) {
            ((TextView) holder.itemView).setText(dataList.get(position));
        }
    }

    @Test
    public void pullRefreshesFirstPageAndLoadMoreAppendsUntilTheLastPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The AppCompat theme is set before the PagedView is created, so the view is built with
        // it.
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        List<Integer> requested = new ArrayList<>();
        TextAdapter adapter = new TextAdapter(activity);
        // Items are named page-index, so page 3 gives "3-0" to "3-4", and each call adds its page
        // to requested.
        PagedPresenter<String> presenter = new PagedPresenter<>(adapter, (page, out) -> {
            requested.add(page);
            List<String> items = new ArrayList<>();
            for (int i = 0; i < (page < 3 ? 20 : 5); i++) {
                items.add(page + "-" + i);
            }
            out.onSuccess(new PagedResult<>(items, 20));
        });
        PagedView pagedView = new PagedView(activity);
        activity.setContentView(pagedView);
        pagedView.setPresenter(presenter);
        // Runs the first load that setPresenter started, which asks for page 1 and fills 20 items.
        ShadowLooper.idleMainLooper();
        SmartRefreshLayout refresh = pagedView.getSwipeRefreshLayout();

        assertEquals(20, presenter.getDataList().size());
        // autoRefresh with no delay returns true when it starts; idling 3 seconds lets the refresh
        // finish and deliver its page.
        assertTrue(refresh.autoRefresh(0));
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // The initial load and the refresh each asked for page 1; the refresh replaced the list
        // instead of adding to it, so 20 items remain.
        assertEquals(List.of(1, 1), requested);
        assertEquals(20, presenter.getDataList().size());
        assertFalse(refresh.isRefreshing());

        // Two load-mores ask for pages 2 and 3, giving 20 + 20 + 5 = 45 items, so index 44 is the
        // last item of page 3, "3-4".
        assertTrue(refresh.autoLoadMore(0));
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(refresh.autoLoadMore(0));
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(List.of(1, 1, 2, 3), requested);
        assertEquals("3-4", presenter.getDataList().get(44));
        assertEquals(46, adapter.getItemCount()); // 45 items and the "no more" row
        assertFalse(refresh.autoLoadMore(0)); // the last page turned load-more off
    }
}
