package com.iflytek.icola.student.modules.math_homework;

import static com.iflytek.icola.student.modules.math_homework.RapidCalcCorrectJobTest.CORRECTING;
import static com.iflytek.icola.student.modules.math_homework.RapidCalcCorrectJobTest.isTop;
import static com.iflytek.icola.student.modules.math_homework.RapidCalcCorrectJobTest.showing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.module_math.views.AnchorImageView;
import com.iflytek.icola.module_user_student.LoginTestBase;
import com.iflytek.icola.student.R;
import com.iflytek.router.router.ui.UIRouterManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The photo-correcting homework (105) from the start: a classmate's work opens from the
 * report's class list, and its photo's marks show what the server judged; the class comment's
 * link comment_stu://su_suan opens one's own work.
 */
@RunWith(RobolectricTestRunner.class)
public class RapidCalcStudentWorkJobTest extends LoginTestBase {
    private static final String SINGLE = CORRECTING + "SingleStuRapidHomeworkDetailActivity";

    @Test
    public void aClassmatesWorkShowsTheServersMarksAndTheLinkOpensOnesOwn() {
        loginAs("stu002", "xyz67890");
        RapidCalcCorrectJobTest.openFromList(mHost, "口算批改：表内除法");
        // the class list: the tips, one's own work, the list's title, then the classmate's work
        Activity report = mHost.runUntil(() -> isTop(mHost, CORRECTING + "RapidCalcCorrectReportStuActivity")
                && ((RecyclerView) mHost.top().findViewById(R.id.rv_detail_content)).getAdapter().getItemCount() == 4, 60000);
        RecyclerView rows = report.findViewById(R.id.rv_detail_content);
        assertEquals(mHost.describe(), 4, rows.getAdapter().getItemCount());
        rows.scrollToPosition(3);
        mHost.run(0);
        View classmate = rows.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.class_circle_item_widget);
        assertNotNull(findByText(classmate, "李小明"));
        mHost.tap(classmate);

        Activity work = awaitWork("李小明");
        assertNotNull(mHost.describe(), findByText(work.getWindow().getDecorView(), "共1页，发现2题，有1道错题。有0道改判。"));
        mHost.tap(work.findViewById(R.id.image_view_single));
        Activity marks = mHost.runUntil(() -> isTop(mHost, "com.iflytek.icola.module_math.RapidCalcDetailShowActivity")
                && ((AnchorImageView) mHost.top().findViewById(R.id.image)).getDrawable() != null
                && mHost.top().findViewById(R.id.image).getHeight() > 0, 60000);
        assertEquals("李小明", mHost.text(marks.findViewById(R.id.tv_name)));
        // the page is drawn with its marks; the student taps the first sum's (36÷4=8, judged wrong)
        AnchorImageView page = marks.findViewById(R.id.image);
        page.draw(new Canvas(Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888)));
        float x = page.calRealXPosition(32 + 128);
        float y = page.calRealYPosition(40 + 30);
        PhotoCheckMisreadJobTest.tap(mHost, page, x, y);
        mHost.runUntil(() -> showing(R.id.tv_result), 60000);
        assertEquals("错误", mHost.text(ShadowDialog.getLatestDialog().findViewById(R.id.tv_result)));

        // as the app that hosts this one opens the link of a class comment on one's own work
        Bundle link = new Bundle();
        link.putString("hwId", "hw17-1");
        link.putString("stuId", "s1002");
        UIRouterManager.getInstance().openUri(mHost.top(), "comment_stu://su_suan", link);
        Activity mine = awaitWork("王芳");
        assertNotNull(mHost.describe(), findByText(mine.getWindow().getDecorView(), "共1页，发现2题，有1道错题。有0道改判。"));
    }

    private Activity awaitWork(String name) {
        Activity work = mHost.runUntil(() -> isTop(mHost, SINGLE)
                && findByText(mHost.top().findViewById(R.id.detail_widget), name) != null, 60000);
        assertNotNull(mHost.describe(), findByText(work.findViewById(R.id.detail_widget), name));
        return work;
    }
}
