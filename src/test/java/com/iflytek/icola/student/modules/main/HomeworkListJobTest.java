/*
 * Drives HomeworkListPresenter directly against the server from MainTestServer, with no activity.
 * ListView adds each response to mPages and turns any error callback into a test failure. load
 * sends one request for five items per page and blocks until mPages has grown, so calls must run
 * one after another. The test checks the first page's fields, works out the last page from the
 * total count, and checks that a subject and status filter returns only matching works.
 */
package com.iflytek.icola.student.modules.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.student.modules.main.iview.IHomeworkListView;
import com.iflytek.icola.student.modules.main.model.response.HomeworkListResponse;
import com.iflytek.icola.student.modules.main.presenter.HomeworkListPresenter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** The homework list, by subject and status, page by page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HomeworkListJobTest {
    private StubServer mServer;
    private final List<HomeworkListResponse> mPages = new ArrayList<>();

    private class ListView extends MainTestServer.View implements IHomeworkListView {
        @Override public void onGetHomeWorkListReturn(HomeworkListResponse response) { mPages.add(response); }
        @Override public void onGetHomeListDetailStart() { }
        /**
         * An error fails the test with its display message, so load does not sit waiting for a
         * page that will never come.
         */
        @Override public void onGetHomeWorkListError(ApiException e) { throw new AssertionError(e.getDisplayMessage()); }
    }

    @Before
    public void setUp() {
        mServer = MainTestServer.start();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    private HomeworkListResponse load(int page, String subject, String status) {
        int before = mPages.size();
        new HomeworkListPresenter(new ListView()).getHomeWorkList(RuntimeEnvironment.getApplication(),
                MainTestServer.STUDENT_ID, page, 5, subject, status);
        // Blocks until the success callback has added one more response; reading before that would
        // index past the end of mPages.
        MainTestServer.await(() -> mPages.size() > before);
        return mPages.get(before);
    }

    @Test
    public void listPagesThroughTheStudentsWorksBySubjectAndStatus() {
        HomeworkListResponse first = load(1, "", "全部");
        int total = first.getData().getTotalCount();
        assertEquals(5, first.getData().getData().size());
        HomeworkListResponse.DataBeanX.DataBean work = first.getData().getData().get(0);
        // the server's clock, which the deadlines are compared with
        assertTrue(first.getTime() >= work.getSendtime());
        assertFalse(work.getWorkid().isEmpty());
        assertTrue(work.getWorktype() > 0);
        assertFalse(work.getTitle().isEmpty());

        // The last page number is the total divided by five, rounded up: with 12 works, (12 + 4) /
        // 5 = 3, and that page holds 12 - 5 * 2 = 2.
        HomeworkListResponse last = load((total + 4) / 5, "", "全部");
        assertEquals(total - 5 * ((total + 4) / 5 - 1), last.getData().getData().size());

        // Every work returned for subject "02" with status "未完成" must carry that subject code and
        // must not be submitted.
        for (HomeworkListResponse.DataBeanX.DataBean todo : load(1, "02", "未完成").getData().getData()) {
            assertEquals("02", todo.getSubjectcode());
            assertFalse(todo.isIssubmit());
        }
    }
}
