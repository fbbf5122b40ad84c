/*
 * Logs stu002 in and follows the unread dot on the main screen's header into the message centre,
 * opening each message until the dot is cleared on return. It then plays the push path: it
 * registers PushReceiver by hand, gives the shadow ActivityManager a task based on the main
 * screen, starts a local push, runs the main looper, and sends the posted notification's content
 * intent. Each wait goes through mHost.runUntil with a 60 second bound, and the asserts then check
 * the state it reached.
 */
package com.iflytek.icola.student.modules.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.module_push.PushInterface;
import com.iflytek.icola.module_push.receiver.PushReceiver;
import com.iflytek.icola.module_user_student.AppHost;
import com.iflytek.icola.module_user_student.LoginTestBase;
import com.iflytek.icola.student.R;
import com.iflytek.messagecenter.activity.MessageCenterActivity;
import com.iflytek.messagecenter.view.pagedview.PagedView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

/**
 * From the start: the header's message icon opens the student's messages from the server;
 * reading them all clears the header's unread dot. A tapped push notification opens them too.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterJobTest extends LoginTestBase {
    private static final String CENTRE = MessageCenterActivity.class.getName();

    @Test
    public void readingEveryMessageClearsTheUnreadDotAndANotificationOpensThem() throws Exception {
        loginAs("stu002", "xyz67890");
        Activity main = mHost.top();
        assertTop(StudentMainActivity.class.getName(), main);
        // The dot follows the server's unread count, which can arrive after the main screen shows,
        // so the test waits before asserting.
        mHost.runUntil(() -> AppHost.seen(main.findViewById(R.id.v_red_point_message)), 60000);
        assertTrue(AppHost.seen(main.findViewById(R.id.v_red_point_message)));

        mHost.click(R.id.iv_menu_message);
        assertTop(CENTRE, mHost.runUntil(() -> mHost.top() instanceof MessageCenterActivity, 60000));
        RecyclerView list = ((PagedView) mHost.top().findViewById(R.id.paged_view)).getRecyclerView();
        // Rows are read by child index, so the check relies on the first two children being the
        // first two messages.
        mHost.runUntil(() -> list.getChildCount() > 1 && findByText(list.getChildAt(0), "班级通知") != null
                && findByText(list.getChildAt(1), "获得智慧豆") != null, 60000);
        // stu002's own message and the class's, newest first; stu001's is not there
        assertNotNull(findByText(list.getChildAt(0), "班级通知"));
        assertNotNull(findByText(list.getChildAt(1), "获得智慧豆"));
        // Both messages start unread. Each tap must turn that row's dot INVISIBLE, not GONE, for
        // the equality check to pass.
        for (int i = 0; i < 2; i++) {
            View item = list.findViewHolderForAdapterPosition(i).itemView;
            assertTrue(AppHost.seen(item.findViewById(R.id.v_unread)));
            mHost.tap(item);
            // Copied into an effectively final local so the lambda can capture it.
            int pos = i;
            // The view holder is looked up afresh inside the condition instead of reusing item, so
            // a row that was bound again is still found.
            mHost.runUntil(() -> list.findViewHolderForAdapterPosition(pos) != null && list.findViewHolderForAdapterPosition(pos).itemView
                    .findViewById(R.id.v_unread).getVisibility() == View.INVISIBLE, 60000);
            assertEquals(View.INVISIBLE, list.findViewHolderForAdapterPosition(i).itemView
                    .findViewById(R.id.v_unread).getVisibility());
        }
        mHost.click(R.id.iv_back);
        // The same activity instance must come back, so the dot checked next is the one seen
        // before.
        assertEquals(main, mHost.runUntil(() -> mHost.top() == main, 60000));
        mHost.runUntil(() -> main.findViewById(R.id.v_red_point_message).getVisibility() == View.INVISIBLE, 60000);
        assertEquals(View.INVISIBLE, main.findViewById(R.id.v_red_point_message).getVisibility());

        // a tapped notification of the push service opens them again. The system hands its
        // broadcast to the manifest's PushReceiver (Robolectric registers none from this build's
        // manifest) and reports the app's task, the main screen at its base.
        mApp.registerReceiver(new PushReceiver(), new IntentFilter(JPushInterface.ACTION_NOTIFICATION_OPENED),
                Context.RECEIVER_NOT_EXPORTED);
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = main.getComponentName();
        shadowOf((ActivityManager) mApp.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(task));
        PushInterface.startLocalPush(mApp);
        // Three seconds on the main looper give the local push time to post its notification.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        NotificationManager nm = (NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE);
        // Sending the first notification's content intent acts as the user's tap, and the message
        // centre must come on top again.
        shadowOf(nm).getAllNotifications().get(0).contentIntent.send();
        assertTop(CENTRE, mHost.runUntil(() -> mHost.top() instanceof MessageCenterActivity, 60000));
    }
}
