package com.iflytek.icola.student.modules.class_circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.iflytek.icola.student.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A notification post's detail from the feed: who in the class has read it (the server counts the
 * students whose feed showed it) and who has not.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationReadJobTest extends ClassCircleTestBase {

    @Test
    public void theDetailNamesWhoHasAndHasNotReadIt() {
        RecyclerView list = openClassCircle();
        // 周敏 saw the post in her feed before (the server notes what each feed showed)
        sServer.store().markSeen("s1402", "cc1402");
        RefreshLayout refresh = (RefreshLayout) list.getParent();
        refresh.autoRefresh();
        until("the refresh", () -> refresh.getState() != RefreshState.None);
        until("the refreshed feed", () -> refresh.getState() == RefreshState.None);
        mHost.tap(item(list, "明天上午八点在操场集合，参加运动会。"));
        untilTop(PKG + "student.modules.class_circle.activity.NotificationClassCircleItemDetailActivity");
        View screen = mHost.top().getWindow().getDecorView();
        until("the unread list", () -> findByText(screen.findViewById(R.id.rv_unwatched_info), "吴磊") != null);
        assertNull(findByText(screen.findViewById(R.id.rv_unwatched_info), "周敏"));

        tap(screen, "已查看(2)");
        ViewPager pager = screen.findViewById(R.id.view_pager_watched_info);
        mHost.runUntil(() -> pager.getCurrentItem() == 1, 60000);
        assertEquals(1, pager.getCurrentItem());
        until("the read list", () -> findByText(screen.findViewById(R.id.rv_watched_info), "陈晓雨") != null);
        assertNotNull(findByText(screen.findViewById(R.id.rv_watched_info), "周敏"));
        tap(screen, "未查看(1)");
    }
}
