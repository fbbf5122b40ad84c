package com.iflytek.icola.student.modules.clock_homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.module_user_student.AppHost;
import com.iflytek.icola.module_user_student.LoginTestBase;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.clock_homework.activity.StudentHitCardDetailByDayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 2 from the start: a day of the calendar lists the class's records; a like and a comment
 * on a classmate's record show when the day is opened again, my comment can be deleted, and my
 * own record deleted is gone.
 */
@RunWith(RobolectricTestRunner.class)
public class ClockDayRecordsJobTest extends LoginTestBase {

    @Test
    public void aLikeAndACommentShowAgainAndDeletedOnesAreGone() {
        loginAs("stu002", "xyz67890");
        Activity detail = ClockInJobTest.openClockInTask(mHost);

        // day 2: stu001's record, among the others'
        View card = openDay(detail, 1, R.id.recycler_view_other);
        assertNotNull(findByText(card, "读了《安徒生童话》。"));
        card.findViewById(R.id.favor_icon_and_number).performClick();
        mHost.run(1000);
        assertEquals("1", ((TextView) card.findViewById(R.id.tv_favor_count)).getText().toString());
        comment(mHost, card, "写得真好！");
        mHost.top().onBackPressed();
        mHost.run(500);

        card = openDay(detail, 1, R.id.recycler_view_other);
        assertEquals("1", ((TextView) card.findViewById(R.id.tv_favor_count)).getText().toString());
        View comment = findByText(card, "王芳：写得真好！");
        assertNotNull(mHost.describe(), comment);
        comment.performClick();
        mHost.run(300);
        shadowOf(mApp).getLatestPopupWindow().getContentView().performClick();
        mHost.run(300);
        findByText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除").performClick();
        mHost.run(1500);
        assertEquals(0, ((RecyclerView) card.findViewById(R.id.rv_comment)).getAdapter().getItemCount());
        mHost.top().onBackPressed();
        mHost.run(500);

        // day 1: my own record
        card = openDay(detail, 0, R.id.recycler_view_mine);
        assertNotNull(findByText(card, "读了《小王子》第一章。"));
        card.findViewById(R.id.tv_delete).performClick();
        mHost.run(300);
        findByText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除").performClick();
        Activity day = mHost.run(2000);
        assertEquals(0, ((RecyclerView) day.findViewById(R.id.recycler_view_mine)).getAdapter().getItemCount());
    }

    /** Comments on a record card through its comment input. */
    static void comment(AppHost host, View card, String text) {
        card.findViewById(R.id.comment_icon_and_number).performClick();
        host.run(500);
        View input = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((TextView) input.findViewById(R.id.et_comment_content)).setText(text);
        input.findViewById(R.id.tv_confirm).performClick();
        host.run(1500);
    }

    /** Opens a day of the calendar and returns the first record card of one of its lists. */
    private View openDay(Activity detail, int day, int list) {
        ((RecyclerView) detail.findViewById(R.id.clock_date_widget)).getChildAt(day).performClick();
        Activity screen = ClockInJobTest.await(mHost, StudentHitCardDetailByDayActivity.class);
        RecyclerView records = screen.findViewById(list);
        assertNotNull(mHost.describe(), records.getChildAt(0));
        return records.getChildAt(0).findViewById(R.id.clock_homework_card_item_widget);
    }
}
