/*
 * Opens an already-submitted photo-corrected homework, which the server judged half right, and
 * walks through its screens. It scrolls the report rows to find the student's own work item. The
 * item's picture opens the marks detail and the item's body opens the single-student work screen,
 * and each returns to the same report activity. The tv_right action then offers withdrawal, which
 * leads back to the preview screen and leaves no stored submission.
 */
package com.iflytek.icola.student.modules.math_homework;

import static com.iflytek.icola.student.modules.math_homework.RapidCalcCorrectJobTest.CORRECTING;
import static com.iflytek.icola.student.modules.math_homework.RapidCalcCorrectJobTest.isTop;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.student.R;
import com.iflytek.icola.module_user_student.LoginTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The photo-correcting homework (105) from the start: the report of a submitted page
 * shows the right rate the server judged and the page with its marks, the student's own work on
 * its screen; withdrawing it opens the homework to be done again.
 */
@RunWith(RobolectricTestRunner.class)
public class RapidCalcCorrectReportJobTest extends LoginTestBase {

    @Test
    public void theReportShowsTheJudgedPageAndAWithdrawnHomeworkCanBeDoneAgain() {
        loginAs("stu002", "xyz67890");
        RapidCalcCorrectJobTest.openFromList(mHost, "口算批改：表内除法");
        // Waiting for the rate text as well as the activity makes sure the report data has arrived
        // before the rows are searched.
        Activity report = mHost.runUntil(() -> isTop(mHost, CORRECTING + "RapidCalcCorrectReportStuActivity")
                && findByText(mHost.top().getWindow().getDecorView(), "50") != null, 60000);
        assertTop(CORRECTING + "RapidCalcCorrectReportStuActivity", report);
        // 36÷4=9 right, 56÷8=6 wrong
        assertNotNull(mHost.describe(), findByText(report.getWindow().getDecorView(), "50"));

        View mine = null;
        RecyclerView rows = report.findViewById(R.id.rv_detail_content);
        // Rows are visited by adapter position because only laid-out rows have holders. Each
        // scroll plus run(0) lets the row bind. The loop stops at the first row holding the
        // own-work widget and leaves mine null if none does.
        for (int pos = 0; mine == null && pos < rows.getAdapter().getItemCount(); pos++) {
            rows.scrollToPosition(pos);
            mHost.run(0);
            RecyclerView.ViewHolder holder = rows.findViewHolderForAdapterPosition(pos);
            mine = holder == null ? null : holder.itemView.findViewById(R.id.mine_circle_item_widget);
        }
        assertNotNull(mHost.describe(), mine);
        assertNotNull(mHost.describe(), findByText(mine, "共1页，发现2题，有1道错题。有0道改判。"));
        // The single image inside the widget opens the marks detail, whereas the tap on the widget
        // itself further down opens the work screen.
        mHost.tap(mine.findViewById(R.id.image_view_single));
        Activity marks = mHost.runUntil(() -> isTop(mHost, "com.iflytek.icola.module_math.RapidCalcDetailShowActivity")
                && "王芳".contentEquals(((TextView) mHost.top().findViewById(R.id.tv_name)).getText()), 60000);
        assertTop("com.iflytek.icola.module_math.RapidCalcDetailShowActivity", marks);
        assertEquals("王芳", mHost.text(marks.findViewById(R.id.tv_name)));
        mHost.tap(marks.findViewById(R.id.iv_close));
        // The wait compares by identity, so it ends only when the original report is back on top,
        // not a newly opened one.
        mHost.runUntil(() -> mHost.top() == report, 60000);
        // the student's own work on its screen, as the server judged it
        mHost.tap(mine);
        Activity work = mHost.runUntil(() -> isTop(mHost, CORRECTING + "SingleStuRapidHomeworkDetailActivity")
                && findByText(mHost.top().getWindow().getDecorView(), "共1页，发现2题，有1道错题。有0道改判。") != null, 60000);
        assertNotNull(mHost.describe(), findByText(work.getWindow().getDecorView(), "共1页，发现2题，有1道错题。有0道改判。"));
        assertNotNull(mHost.describe(), findByText(work.getWindow().getDecorView(), "王芳"));
        work.onBackPressed();
        mHost.runUntil(() -> mHost.top() == report, 60000);

        // The dialog that tv_right opens is awaited by its withdraw entry's text, and that text
        // view is then tapped directly.
        mHost.click(R.id.tv_right);
        mHost.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && findByText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "撤回作业") != null, 60000);
        mHost.tap(findByText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "撤回作业"));
        Activity again = mHost.runUntil(() -> isTop(mHost, CORRECTING + "RapidCalcCorrectingPreviewActivity"), 60000);
        assertTop(CORRECTING + "RapidCalcCorrectingPreviewActivity", again);
        // Shows that withdrawing left no stored submission for this homework and student.
        assertNull(sServer.store().submission("hw17-1", "s1002"));
    }
}
