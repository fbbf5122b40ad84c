package com.iflytek.icola.student.modules.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonPrimitive;
import com.iflytek.icola.module_user_student.AppHost;
import com.iflytek.icola.module_user_student.LoginTestBase;
import com.iflytek.icola.student.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The class-circle tab from the start: the unread dot counts the class's posts, the tab shows
 * them from the server (a like taken back there reaches it), and once seen they no longer count.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassCircleTabJobTest extends LoginTestBase {
    private static final String MAIN = StudentMainActivity.class.getName();

    private static TextView unreadDot(Activity main) {
        return main.findViewById(R.id.bm_class_circle).findViewById(R.id.tv_red_point);
    }

    @Test
    public void theTabShowsTheClassPostsAndSeenPostsNoLongerCount() {
        loginAs("stu002", "xyz67890");
        Activity main = mHost.top();
        assertTop(MAIN, main);
        mHost.runUntil(() -> AppHost.seen(unreadDot(main)) && "2".equals(mHost.text(unreadDot(main))), 60000);
        assertEquals("2", mHost.text(unreadDot(main)));

        mHost.click(R.id.bm_class_circle);
        mHost.runUntil(() -> {
            RecyclerView posts = main.findViewById(R.id.rv_class_circle);
            return posts != null && posts.getAdapter() != null && posts.getAdapter().getItemCount() == 2
                    && findByText(posts, "今天大家的朗读作业完成得很好！") != null && findByText(posts, "优秀作业展示：王芳的秋天的画。") != null;
        }, 60000);
        RecyclerView list = main.findViewById(R.id.rv_class_circle);
        assertEquals(2, list.getAdapter().getItemCount());
        // the newest first; the other class's post is not there
        View share = list.getChildAt(0);
        assertNotNull(findByText(share, "今天大家的朗读作业完成得很好！"));
        assertNotNull(findByText(list.getChildAt(1), "优秀作业展示：王芳的秋天的画。"));

        // stu002 already likes the first post: the tap takes the like back on the server
        mHost.tap(share.findViewById(R.id.favor_icon_and_number));
        mHost.runUntil(() -> !sServer.store().byId("classCircle", "cc1").getAsJsonArray("likes").contains(new JsonPrimitive("s1002"))
                && !AppHost.seen(share.findViewById(R.id.tv_favor_names)), 60000);
        assertFalse(sServer.store().byId("classCircle", "cc1").getAsJsonArray("likes").contains(new JsonPrimitive("s1002")));
        assertFalse(AppHost.seen(share.findViewById(R.id.tv_favor_names)));

        mHost.click(R.id.bm_homework);
        mHost.open(new Intent(mApp, StudentMainActivity.class));
        // until the new main screen has its count of unread posts (0: the dot's text, hidden)
        mHost.runUntil(() -> "0".equals(unreadDot(mHost.top()).getText().toString()), 60000);
        assertFalse(AppHost.seen(unreadDot(mHost.top())));
    }
}
