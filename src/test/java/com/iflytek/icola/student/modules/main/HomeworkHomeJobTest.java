package com.iflytek.icola.student.modules.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.iflytek.icola.module_user_student.AppHost;
import com.iflytek.icola.module_user_student.LoginTestBase;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.view.HomepageHeader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * From the start: after login the homework home's header shows the student's new beans
 * and the unread-message dot from the server, and the banner shows the server's banners.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeworkHomeJobTest extends LoginTestBase {

    @Test
    public void afterLoginTheHeaderShowsNewBeansAndUnreadMessagesAndTheBannerShows() {
        loginAs("stu002", "xyz67890");
        Activity main = mHost.runUntil(() -> mHost.top() instanceof StudentMainActivity, 60000);
        assertTop(StudentMainActivity.class.getName(), main);

        HomepageHeader header = main.findViewById(R.id.hp_header);
        // stu002 has not yet looked at the records of its 5 + 8 beans
        mHost.runUntil(() -> AppHost.seen(header.findViewById(R.id.v_red_point_bean))
                && header.getNewBeanCount() == 13 && header.isUnReadExist()
                && AppHost.seen(main.findViewById(R.id.banner_view))
                && !AppHost.seen(main.findViewById(R.id.iv_banner_default)), 60000);
        assertTrue(AppHost.seen(header.findViewById(R.id.v_red_point_bean)));
        assertEquals(13, header.getNewBeanCount());
        assertTrue(header.isUnReadExist());
        assertTrue(AppHost.seen(main.findViewById(R.id.banner_view)));
        assertFalse(AppHost.seen(main.findViewById(R.id.iv_banner_default)));
    }
}
