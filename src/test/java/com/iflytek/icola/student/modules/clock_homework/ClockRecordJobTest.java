/*
 * Opens a classmate's record from the second calendar day, adds a comment on its card, then leaves
 * and reopens the same record to check that the comment came back. openRecord is called twice from
 * the same clock-in detail activity. Because of that, the second opening can only show the comment
 * if the comment was kept outside the first screen.
 */
package com.iflytek.icola.student.modules.clock_homework;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.module_user_student.LoginTestBase;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.clock_homework.activity.ClockHomeworkCardItemDetailActivity;
import com.iflytek.icola.student.modules.clock_homework.activity.StudentHitCardDetailByDayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** From the start: a record of the day opens on its own, a comment made there stays with it. */
@RunWith(RobolectricTestRunner.class)
public class ClockRecordJobTest extends LoginTestBase {

    @Test
    public void aRecordOpensWithItsCommentsAndKeepsANewOne() {
        loginAs("stu002", "xyz67890");
        Activity detail = ClockInJobTest.openClockInTask(mHost);
        Activity record = openRecord(detail);
        View card = record.findViewById(R.id.clock_homework_card_item_widget);
        mHost.runUntil(() -> findByText(card, "读了《安徒生童话》。") != null, 60000);
        assertNotNull(mHost.describe(), findByText(card, "读了《安徒生童话》。"));
        // comment types the first text and waits for the card to show the second, which is the
        // commenter's name joined to that text.
        ClockDayRecordsJobTest.comment(mHost, card, "加油！", "王芳：加油！");
        assertNotNull(mHost.describe(), findByText(card, "王芳：加油！"));
        // leave is applied to the record screen, then to the day screen it returns, which leaves
        // detail on top again for the second openRecord.
        ClockInJobTest.leave(mHost, ClockInJobTest.leave(mHost, record));

        // A new record activity is built here, so the comment seen must come from a fresh load and
        // not from the earlier screen's state.
        Activity again = openRecord(detail);
        mHost.runUntil(() -> findByText(again.findViewById(R.id.clock_homework_card_item_widget), "王芳：加油！") != null, 60000);
        assertNotNull(mHost.describe(), findByText(again.findViewById(R.id.clock_homework_card_item_widget), "王芳：加油！"));
    }

    /** Opens the calendar's second day and its first classmate's record. */
    private Activity openRecord(Activity detail) {
        // Child 1 of the calendar is the second day, the one whose classmates' list has a record
        // to open.
        mHost.tap(((RecyclerView) detail.findViewById(R.id.clock_date_widget)).getChildAt(1));
        Activity day = ClockInJobTest.await(mHost, StudentHitCardDetailByDayActivity.class);
        RecyclerView others = day.findViewById(R.id.recycler_view_other);
        mHost.runUntil(() -> others.getChildAt(0) != null, 60000);
        // The tap goes to the card widget inside the row, which is what opens the record's own
        // screen.
        mHost.tap(others.getChildAt(0).findViewById(R.id.clock_homework_card_item_widget));
        return ClockInJobTest.await(mHost, ClockHomeworkCardItemDetailActivity.class);
    }
}
