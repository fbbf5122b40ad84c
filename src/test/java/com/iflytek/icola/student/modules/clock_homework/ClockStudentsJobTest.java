/*
 * Checks the first calendar day's header count, then the students screen it opens, against the
 * stub server's data. The test first waits until the header has text. It then opens the screen and
 * checks the not-clocked-in tab, which shows first, before switching to the clocked-in tab.
 */
package com.iflytek.icola.student.modules.clock_homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.module_user_student.LoginTestBase;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.clock_homework.activity.StudentHitCardDetailByDayActivity;
import com.iflytek.icola.student.modules.clock_homework.hit_work_statistic.HitWorkStudentsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** From the start: a day's summary opens who did and didn't clock in, split as the server counts. */
@RunWith(RobolectricTestRunner.class)
public class ClockStudentsJobTest extends LoginTestBase {

    @Test
    public void theDaySplitsTheClassIntoWhoDidAndDidNotClockIn() {
        loginAs("stu002", "xyz67890");
        Activity detail = ClockInJobTest.openClockInTask(mHost);
        // Child 0 of the calendar is the first day, the one where exactly one student has clocked
        // in once.
        mHost.tap(((RecyclerView) detail.findViewById(R.id.clock_date_widget)).getChildAt(0));
        Activity day = ClockInJobTest.await(mHost, StudentHitCardDetailByDayActivity.class);
        // the day's header: one student clocked in, once
        mHost.runUntil(() -> ((TextView) day.findViewById(R.id.tv_day_info)).getText().length() > 0, 60000);
        assertEquals("1人已打卡，共1次", mHost.text(R.id.tv_day_info));
        mHost.click(R.id.day_info_widget);
        Activity students = ClockInJobTest.await(mHost, HitWorkStudentsActivity.class);
        View screen = students.getWindow().getDecorView();
        // All three must be present together: both tab labels with their count of 1, and the
        // absent student listed in the not-clocked-in list.
        mHost.runUntil(() -> findByText(screen, "未打卡(1)") != null && findByText(screen, "已打卡(1)") != null
                && findByText(students.findViewById(R.id.rv_un_hit_work_stu_container), "李小明") != null, 60000);
        assertNotNull(mHost.describe(), findByText(screen, "未打卡(1)"));
        assertNotNull(findByText(students.findViewById(R.id.rv_un_hit_work_stu_container), "李小明"));
        // the other tab
        mHost.tap((View) findByText(screen, "已打卡(1)").getParent());
        // The clocked-in list is a separate container from the not-clocked-in one, so the student
        // is looked for only there.
        mHost.runUntil(() -> findByText(students.findViewById(R.id.rv_hit_work_stu_container), "王芳") != null, 60000);
        assertNotNull(mHost.describe(), findByText(students.findViewById(R.id.rv_hit_work_stu_container), "王芳"));
    }
}
