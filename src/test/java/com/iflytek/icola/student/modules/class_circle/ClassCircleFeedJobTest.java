package com.iflytek.icola.student.modules.class_circle;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The class-circle feed from the start: the first page of the class's posts, the next page on
 * pulling up, and a shared post and a notification opening their detail screens.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassCircleFeedJobTest extends ClassCircleTestBase {
    private static final String PKG_CIRCLE = PKG + "student.modules.class_circle.activity.";

    @Test
    public void theFeedPagesAndEachPostOpensItsDetail() {
        RecyclerView list = openClassCircle();
        Activity feed = mHost.top();
        // pulling up at the end of the list, again while the first page's refresh still settles
        RefreshLayout refresh = (RefreshLayout) list.getParent();
        until("the second page", () -> {
            if (list.getAdapter().getItemCount() < 12) {
                refresh.autoLoadMore();
            }
            return list.getAdapter().getItemCount() == 12;
        });

        mHost.tap(item(list, "周末一起读绘本，欢迎留言分享！"));
        untilTop(PKG_CIRCLE + "ShareClassCircleItemDetailActivity");
        // the post's comment as the server pages it
        until("the comment", () -> findByText(mHost.top().getWindow().getDecorView(), "周敏：我读了《猜猜我有多爱你》。") != null);
        mHost.top().onBackPressed();
        until("the feed again", () -> mHost.top() == feed);

        mHost.tap(item(list, "明天上午八点在操场集合，参加运动会。"));
        untilTop(PKG_CIRCLE + "NotificationClassCircleItemDetailActivity");
        until("the notification's text", () -> findByText(mHost.top().getWindow().getDecorView(), "明天上午八点在操场集合，参加运动会。") != null);
    }
}
