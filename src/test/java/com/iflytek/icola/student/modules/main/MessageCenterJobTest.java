package com.iflytek.icola.student.modules.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.messagecenter.R;
import com.iflytek.messagecenter.activity.MessageCenterActivity;
import com.iflytek.messagecenter.event.MessageUnreadUpdateEvent;
import com.iflytek.messagecenter.view.pagedview.PagedAdapter;
import com.iflytek.messagecenter.view.pagedview.PagedView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;

/** Job 4: the message centre lists the student's messages; reading them all clears the header's red point. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageCenterJobTest {
    private StubServer mServer;
    private final AtomicReference<MessageUnreadUpdateEvent> mUnread = new AtomicReference<>();

    @Subscribe
    public void onMessageUnreadUpdateEvent(MessageUnreadUpdateEvent event) {
        mUnread.set(event);
    }

    @Before
    public void setUp() {
        mServer = MainTestServer.start();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        mServer.stop();
    }

    @Test
    public void readingEveryListedMessageClearsTheUnreadPoint() {
        MessageCenterActivity.start(RuntimeEnvironment.getApplication(), MainTestServer.STUDENT_ID, true);
        ActivityController<MessageCenterActivity> controller = Robolectric.buildActivity(MessageCenterActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        RecyclerView list = ((PagedView) controller.get().findViewById(R.id.paged_view)).getRecyclerView();
        MainTestServer.await(() -> list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);

        int messages = ((PagedAdapter<?, ?>) list.getAdapter()).getDataList().size();
        assertTrue(messages > 0);
        for (int i = 0; i < messages; i++) {
            View item = list.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(View.VISIBLE, item.findViewById(R.id.v_unread).getVisibility());
            item.performClick();
            int position = i;
            MainTestServer.await(() -> list.findViewHolderForAdapterPosition(position).itemView
                    .findViewById(R.id.v_unread).getVisibility() == View.INVISIBLE);
        }

        controller.pause().stop().destroy();
        MainTestServer.await(() -> mUnread.get() != null);
        assertFalse(mUnread.get().isUnReadExist());
    }
}
