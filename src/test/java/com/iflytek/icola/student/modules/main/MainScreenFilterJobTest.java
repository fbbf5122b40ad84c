/*
 * Logs stu002 in, waits for the homework list, then works the filter popup and the refresh
 * layout's load-more, checking the adapter's item count after each step. Counts are written as 4
 * plus the homework rows, since four rows sit above the first homework. Each step waits for the
 * count it expects before acting on the list.
 */
package com.iflytek.icola.student.modules.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.module_user_student.LoginTestBase;
import com.iflytek.icola.student.R;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * From the start, as MainScreenJobTest (a class of its own, as the app starts from scratch):
 * the filter row's close, after a subject's pages were loaded, lists all subjects again from their
 * first page, and scrolling on loads the second.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class MainScreenFilterJobTest extends LoginTestBase {

    @Test
    public void aClearedFilterListsAllHomeworkPageByPage() {
        loginAs("stu002", "xyz67890");
        RecyclerView list = mHost.runUntil(() -> mHost.top().findViewById(R.id.rcv_homework_list) != null, 60000)
                .findViewById(R.id.rcv_homework_list);
        // The list sits directly inside the refresh layout, whose load-more and state the test
        // drives below.
        RefreshLayout refresh = (RefreshLayout) list.getParent();
        mHost.runUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 4, 60000);

        // maths, both of its pages
        mHost.click(R.id.ll_filter);
        PopupWindow filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Waits 300 ms so the popup has shown before its tags are tapped.
        mHost.run(300);
        mHost.tap((View) findByText(filter.getContentView(), "数学").getParent());
        mHost.tap(filter.getContentView().findViewById(R.id.tv_confirm));
        // The first maths page brings ten works, 4 + 10 rows, and the filter's result text must
        // show in the list.
        mHost.runUntil(() -> list.getAdapter().getItemCount() == 4 + 10
                && findByText(list, "以下是\"数学\"筛选结果") != null, 60000);
        refresh.autoLoadMore();
        // The second page adds one work, so maths has 11 in all.
        mHost.runUntil(() -> list.getAdapter().getItemCount() == 4 + 11, 60000);
        assertEquals(4 + 11, list.getAdapter().getItemCount());

        list.scrollToPosition(2);
        mHost.run(0);
        // Position 2 is the filter row. Scrolling there first makes sure its view holder exists
        // before its close icon is tapped.
        mHost.tap(list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.iv_close));
        // The wait needs the refresh to have finished and the maths result text to be gone, with
        // one full page back.
        mHost.runUntil(() -> refresh.getState() == RefreshState.None && list.getAdapter().getItemCount() == 4 + 10
                && findByText(list, "以下是\"数学\"筛选结果") == null, 60000);
        list.scrollToPosition(4);
        mHost.run(0);
        assertNotNull(findByText(list.getLayoutManager().findViewByPosition(4), "课前预习：Unit 3 Look at me"));
        refresh.autoLoadMore();
        mHost.runUntil(() -> list.getAdapter().getItemCount() > 4 + 10, 60000);
        // A second full page of ten makes 4 + 20. This shows that paging restarted from page 1 for
        // all subjects and did not carry on from the maths count.
        assertEquals(4 + 20, list.getAdapter().getItemCount());
    }
}
