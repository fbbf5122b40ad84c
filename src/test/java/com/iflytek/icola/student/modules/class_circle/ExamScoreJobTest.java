package com.iflytek.icola.student.modules.class_circle;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.student.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

/** A shared exam score from the class circle: its link opens the report page under the exam's name. */
@RunWith(RobolectricTestRunner.class)
public class ExamScoreJobTest extends ClassCircleTestBase {

    @Test
    public void theScoreLinkOpensTheReport() throws IOException {
        RecyclerView list = openClassCircle();
        mHost.click(R.id.btn_share);
        until("the shared posts", () -> list.getAdapter().getItemCount() == 6);
        // the user scrolls until the score post and its link show (the list returns to its top once
        // filtered, and the link may lie below the screen while the header still shows)
        until("the score post", () -> {
            list.scrollToPosition(2);
            return findByText(list, "期中考试成绩已发布。") != null && findByText(list, "期中考试成绩报告") != null;
        });
        tap(item(list, "期中考试成绩已发布。"), "期中考试成绩报告");
        untilTop(PKG + "student.modules.exam_score.ReportPreviewDetailActivity");
        View screen = mHost.top().getWindow().getDecorView();
        until("the exam's name", () -> findByText(screen, "期中考试成绩报告") != null);
        until("the report page", () -> webView(screen) != null && shadowOf(webView(screen)).getLastLoadedUrl() != null);
        String page = shadowOf(webView(screen)).getLastLoadedUrl();
        assertTrue(page, page.startsWith(sServer.url() + "/circle14/page/exam-report/"));
        assertTrue(pageText(page).contains("期中考试成绩报告"));
    }
}
