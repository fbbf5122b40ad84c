/*
 * Wraps the stub server's handler for the day-summary path so that exactly one call fails with 503
 * and every later call goes to the original handler. The swap is made only after the day screen
 * has shown its header, so the failure lands on the students screen's first load and not on the
 * day screen's own call. The test then waits for the error view, checks its message, taps it, and
 * expects the not-clocked-in list to load.
 */
package com.iflytek.icola.student.modules.clock_homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.module_user_student.AppHost;
import com.iflytek.icola.module_user_student.LoginTestBase;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.clock_homework.activity.StudentHitCardDetailByDayActivity;
import com.iflytek.icola.student.modules.clock_homework.hit_work_statistic.HitWorkStudentsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import stubserver.Reply;
import stubserver.StubServer;

/**
 * From the start, as in ClockStudentsJobTest, but the first load of who did and didn't clock in
 * fails (the server is busy): the screen offers a retry, and the retry shows the day's split.
 */
@RunWith(RobolectricTestRunner.class)
public class ClockStudentsRetryJobTest extends LoginTestBase {

    @Test
    public void aFailedFirstLoadOffersARetryThatLoadsTheDay() {
        loginAs("stu002", "xyz67890");
        Activity detail = ClockInJobTest.openClockInTask(mHost);
        mHost.tap(((RecyclerView) detail.findViewById(R.id.clock_date_widget)).getChildAt(0));
        Activity day = ClockInJobTest.await(mHost, StudentHitCardDetailByDayActivity.class);
        // Waiting for the header means the day screen's own summary call has already been answered
        // before the handler is swapped.
        mHost.runUntil(() -> ((TextView) day.findViewById(R.id.tv_day_info)).getText().length() > 0, 60000);
        // the next call of the day's summary fails; the ones after it are served as usual
        StubServer.Handler real = ReflectionHelpers.<Map<String, StubServer.Handler>>getField(sServer, "exact")
                .get(StubServer.API + "hitWork/hitWorkDayInfo");
        // busy starts true and is read and cleared in one step, so exactly one request gets the
        // failure.
        AtomicBoolean busy = new AtomicBoolean(true);
        // The first call gets busy.getAndSet(false) == true and a 503 text reply, and busy becomes
        // false, so the second and later calls return false and go to real.
        sServer.api("hitWork/hitWorkDayInfo", true, r -> busy.getAndSet(false) ? Reply.text(503, "text/plain", "busy") : real.handle(r));
        mHost.click(R.id.day_info_widget);
        Activity students = ClockInJobTest.await(mHost, HitWorkStudentsActivity.class);
        View retry = students.findViewById(R.id.iv_error);
        // busy being false proves the failing reply was sent, so the error view seen is the result
        // of that failure and not of an earlier state.
        mHost.runUntil(() -> !busy.get() && AppHost.seen(retry), 60000);
        assertTrue(mHost.describe(), AppHost.seen(retry));
        assertEquals("加载失败，点击重试", mHost.text(students.findViewById(R.id.tv_content)));
        // The retry tap makes the second request, which busy now lets through to the real handler.
        mHost.tap(retry);
        mHost.runUntil(() -> findByText(students.findViewById(R.id.rv_un_hit_work_stu_container), "李小明") != null, 60000);
        assertNotNull(mHost.describe(), findByText(students.getWindow().getDecorView(), "未打卡(1)"));
    }
}
