/*
 * Calls the clock-in list presenter twice against a stub server, once per status, and checks what
 * comes back. The stub server is started before each test and stopped after it. The nested View
 * records either the response or the error that the presenter returns. The first call expects one
 * open work with its fields. The second call clears the stored response first, then expects a
 * total of zero.
 */
package com.iflytek.icola.student.modules.clock_homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_common.LibCommonTestServer;
import com.iflytek.icola.student.modules.clock_homework.iview.IHitWorkListView;
import com.iflytek.icola.student.modules.clock_homework.model.response.HitWorkListResponse;
import com.iflytek.icola.student.modules.clock_homework.presenter.HitWorkListPresenter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** The clock-in list: the student's open clock-in homework comes from the server, filtered by status. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ClockWorkListJobTest {
    /**
     * Set again before each test and stopped after it, so every test gets its own server.
     */
    private StubServer server;

    @Before
    public void startServer() {
        // LibCommonTestServer.start returns the server that the presenter's requests reach in this
        // test.
        server = LibCommonTestServer.start();
    }

    @After
    public void stopServer() {
        // Stopping in @After happens even when an assertion fails, so no server is left running
        // after the test.
        server.stop();
    }

    @Test
    public void listsTheClassClockInWorkByStatus() {
        // This View is the nested class below, not the Android view class.
        View view = new View();
        HitWorkListPresenter presenter = new HitWorkListPresenter(view);
        presenter.hitWorkList(IHitWorkListView.WORK_STATUS_HIT, 97, 1, 10);
        // The presenter answers asynchronously, so the test waits until either callback has stored
        // something.
        LibCommonTestServer.await(() -> view.response != null || view.error != null);
        // The error is checked first, so a failed call is reported as such rather than as a null
        // response.
        assertNull(view.error);
        assertTrue(view.response.isOK());
        assertEquals(1, view.response.getData().getTotalCount());
        HitWorkListResponse.DataBeanX.DataBean work = view.response.getData().getData().get(0);
        assertEquals("hw110", work.getWorkId());
        assertEquals("打卡：每日阅读20分钟", work.getTitle());
        assertEquals("陈老师", work.getTeacherName());
        // The end time is only compared with the send time, so no fixed timestamp is assumed.
        assertTrue(work.getEndTime() > work.getSendTime());
        assertEquals("stu001 has clocked in already, so the work is not new", 0, work.getNewWorkStatus());

        // Clearing the response makes the next await wait for the second answer instead of
        // returning at once with the first.
        view.response = null;
        presenter.hitWorkList(IHitWorkListView.WORK_STATUS_END, 97, 1, 10);
        LibCommonTestServer.await(() -> view.response != null || view.error != null);
        assertEquals("the work is still open", 0, view.response.getData().getTotalCount());
    }

    /**
     * Stores what the presenter reports, and each callback overwrites its own field.
     */
    private static class View extends LibCommonTestServer.View implements IHitWorkListView {
        HitWorkListResponse response;
        ApiException error;

        @Override
        public void onHitWorkListStart() {
        }

        @Override
        public void onHitWorkListReturned(HitWorkListResponse response) {
            // Only the latest response is kept, which is why it is cleared between the two calls.
            this.response = response;
        }

        @Override
        public void onHitWorkListError(ApiException ex) {
            // The error field is never cleared, so once an error is stored it stays for the rest
            // of the test.
            error = ex;
        }
    }
}
