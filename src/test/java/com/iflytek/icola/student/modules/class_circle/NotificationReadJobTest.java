package com.iflytek.icola.student.modules.class_circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.iflytek.icola.student.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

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
        ((RefreshLayout) list.getParent()).autoRefresh();
        mHost.run(2000);
        item(list, "明天上午八点在操场集合，参加运动会。").performClick();
        mHost.run(500);
        View screen = mHost.top().getWindow().getDecorView();
        View unread = screen.findViewById(R.id.rv_unwatched_info);
        assertNotNull(findByText(unread, "吴磊"));
        assertNull(findByText(unread, "周敏"));

        tap(screen, "已查看(2)");
        mHost.run(500);
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.view_pager_watched_info)).getCurrentItem());
        View read = screen.findViewById(R.id.rv_watched_info);
        assertNotNull(findByText(read, "陈晓雨"));
        assertNotNull(findByText(read, "周敏"));
        tap(screen, "未查看(1)");
    }
}
