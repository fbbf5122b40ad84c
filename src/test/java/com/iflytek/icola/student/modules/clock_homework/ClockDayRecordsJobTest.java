/*
 * Logs in as one student and works through two calendar days of the clock-in task. On the second
 * day a classmate's record is liked and commented on. The day is left and reopened to see both
 * kept, and the comment is then deleted through its popup and a confirm dialog. On the first day
 * the student's own record is deleted until that list is empty. The comment and openDay helpers
 * each wait for their outcome before returning, so the next step starts on a settled screen.
 */
package com.iflytek.icola.student.modules.clock_homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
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
 * From the start: a day of the calendar lists the class's records; a like and a comment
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
        // A separate variable for the card, since the lambda below cannot capture card, which is
        // reassigned later.
        View liked = card;
        mHost.tap(liked.findViewById(R.id.favor_icon_and_number));
        // contentEquals compares the CharSequence from getText directly, so the check holds
        // whatever text type the view keeps.
        mHost.runUntil(() -> "1".contentEquals(((TextView) liked.findViewById(R.id.tv_favor_count)).getText()), 60000);
        assertEquals("1", mHost.text(card.findViewById(R.id.tv_favor_count)));
        comment(mHost, card, "写得真好！", "王芳：写得真好！");
        // Leaving the day is needed before openDay, whose wait asks for a new day screen different
        // from the one in front.
        ClockInJobTest.leave(mHost, mHost.top());

        card = openDay(detail, 1, R.id.recycler_view_other);
        assertEquals("1", mHost.text(card.findViewById(R.id.tv_favor_count)));
        View comment = findByText(card, "王芳：写得真好！");
        assertNotNull(mHost.describe(), comment);
        mHost.tap(comment);
        mHost.runUntil(() -> shadowOf(mApp).getLatestPopupWindow() != null && shadowOf(mApp).getLatestPopupWindow().isShowing()
                && AppHost.seen(shadowOf(mApp).getLatestPopupWindow().getContentView()), 60000);
        mHost.tap(shadowOf(mApp).getLatestPopupWindow().getContentView());
        mHost.tap(ClockInJobTest.inDialog(mHost, "删除"));
        RecyclerView comments = card.findViewById(R.id.rv_comment);
        // An empty comment adapter shows that the only comment was the one deleted.
        mHost.runUntil(() -> comments.getAdapter().getItemCount() == 0, 60000);
        assertEquals(0, comments.getAdapter().getItemCount());
        ClockInJobTest.leave(mHost, mHost.top());

        // day 1: my own record
        card = openDay(detail, 0, R.id.recycler_view_mine);
        assertNotNull(findByText(card, "读了《小王子》第一章。"));
        mHost.tap(card.findViewById(R.id.tv_delete));
        mHost.tap(ClockInJobTest.inDialog(mHost, "删除"));
        // The front activity is returned once its own list is empty, giving the day screen to
        // check.
        Activity day = mHost.runUntil(() -> ((RecyclerView) mHost.top().findViewById(R.id.recycler_view_mine)).getAdapter().getItemCount() == 0, 60000);
        assertEquals(0, ((RecyclerView) day.findViewById(R.id.recycler_view_mine)).getAdapter().getItemCount());
    }

    /** Comments on a record card through its comment input, until the card shows the comment as shown. */
    static void comment(AppHost host, View card, String text, String shown) {
        host.tap(card.findViewById(R.id.comment_icon_and_number));
        // Waits for the comment box inside the newest showing dialog before typing, since the
        // dialog opens only after the tap.
        host.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && AppHost.seen(ShadowDialog.getLatestDialog().findViewById(R.id.et_comment_content)), 60000);
        View input = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        host.type((EditText) input.findViewById(R.id.et_comment_content), text);
        host.tap(input.findViewById(R.id.tv_confirm));
        // The shown text differs from what was typed by the commenter's name the card puts in
        // front, so callers pass both.
        host.runUntil(() -> findByText(card, shown) != null, 60000);
    }

    /** Opens a day of the calendar and returns the first record card of one of its lists. */
    private View openDay(Activity detail, int day, int list) {
        // day is a zero-based child index into the calendar widget, so 1 opens the second day cell
        // laid out.
        mHost.tap(((RecyclerView) detail.findViewById(R.id.clock_date_widget)).getChildAt(day));
        Activity screen = ClockInJobTest.await(mHost, StudentHitCardDetailByDayActivity.class);
        RecyclerView records = screen.findViewById(list);
        mHost.runUntil(() -> records.getChildAt(0) != null, 60000);
        assertNotNull(mHost.describe(), records.getChildAt(0));
        // Returns the card widget inside the first row, which holds the favor, comment and delete
        // controls the test taps.
        return records.getChildAt(0).findViewById(R.id.clock_homework_card_item_widget);
    }
}
