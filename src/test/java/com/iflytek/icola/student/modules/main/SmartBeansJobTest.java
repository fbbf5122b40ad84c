package com.iflytek.icola.student.modules.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.iflytek.icola.smart_beans.iview.ISmartBeanAccessRecordView;
import com.iflytek.icola.smart_beans.presenter.SmartBeanAccessRecordPresenter;
import com.iflytek.icola.smart_beans.response.SmartBeanAccessRecordResponse;
import com.iflytek.icola.student.modules.main.iview.IGetMySmartBeanView;
import com.iflytek.icola.student.modules.main.presenter.GetMySmartBeanPresenter;
import com.iflytek.icola.student.modules.main.vo.response.GetMySmartBeanResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;

/** Job 3: my smart beans, with the class rank and the history of how they were earned. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SmartBeansJobTest {
    private StubServer mServer;

    @Before
    public void setUp() {
        mServer = MainTestServer.start();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void rankAndHistoryAddUpToTheStudentsBeans() {
        AtomicReference<GetMySmartBeanResponse> rank = new AtomicReference<>();
        class RankView extends MainTestServer.View implements IGetMySmartBeanView {
            @Override public void onGetMySmartBeanStart() { }
            @Override public void onGetMySmartBeanReturn(GetMySmartBeanResponse response) { rank.set(response); }
            @Override public void onGetMySmartBeanError(Exception e) { throw new AssertionError(e); }
        }
        AtomicReference<SmartBeanAccessRecordResponse> history = new AtomicReference<>();
        class HistoryView extends MainTestServer.View implements ISmartBeanAccessRecordView {
            @Override public void onSmartBeanAccessRecordStart() { }
            @Override public void onSmartBeanAccessRecordReturn(SmartBeanAccessRecordResponse response) { history.set(response); }
            @Override public void onSmartBeanAccessRecordError(Exception e) { throw new AssertionError(e); }
        }
        RankView rankView = new RankView();
        HistoryView historyView = new HistoryView();
        new GetMySmartBeanPresenter(rankView).getGetMySmartBean(RuntimeEnvironment.getApplication());
        new SmartBeanAccessRecordPresenter(historyView).getStuMySmartBean(RuntimeEnvironment.getApplication(), 1, 20, MainTestServer.STUDENT_ID);
        MainTestServer.await(() -> rank.get() != null && history.get() != null);

        GetMySmartBeanResponse.DataBean me = null;
        int lastRank = 0;
        for (GetMySmartBeanResponse.DataBean student : rank.get().getData()) {
            assertTrue(student.getRank() >= lastRank);
            lastRank = student.getRank();
            if (MainTestServer.STUDENT_ID.equals(student.getStuId())) {
                me = student;
            }
        }
        List<SmartBeanAccessRecordResponse.DataBeanX.DataBean> records = history.get().getData().getData();
        assertEquals(records.size(), history.get().getData().getTotalCount());
        int sum = 0;
        long newest = Long.MAX_VALUE;
        for (SmartBeanAccessRecordResponse.DataBeanX.DataBean record : records) {
            assertTrue(record.getGetTime() <= newest);
            newest = record.getGetTime();
            sum += record.getBean();
        }
        assertEquals(me.getBeans(), sum);
    }
}
