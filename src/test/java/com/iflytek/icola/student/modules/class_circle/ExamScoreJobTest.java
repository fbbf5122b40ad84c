package com.iflytek.icola.student.modules.class_circle;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.student.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** A shared exam score from the class circle: its link opens the report page under the exam's name. */
@RunWith(RobolectricTestRunner.class)
public class ExamScoreJobTest extends ClassCircleTestBase {

    private static WebView webView(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void theScoreLinkOpensTheReport() throws IOException {
        RecyclerView list = openClassCircle();
        mHost.click(R.id.btn_share);
        until("the shared posts", () -> list.getAdapter().getItemCount() == 6);
        list.scrollToPosition(2);
        mHost.run(300);
        tap(item(list, "期中考试成绩已发布。"), "期中考试成绩报告");
        mHost.run(300);
        assertTop(PKG + "student.modules.exam_score.ReportPreviewDetailActivity", mHost.top());
        View screen = mHost.top().getWindow().getDecorView();
        assertNotNull(findByText(screen, "期中考试成绩报告"));
        until("the report page", () -> webView(screen) != null && shadowOf(webView(screen)).getLastLoadedUrl() != null);
        String page = shadowOf(webView(screen)).getLastLoadedUrl();
        assertTrue(page, page.startsWith(sServer.url() + "/circle14/page/exam-report/"));
        try (InputStream in = new URL(page).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("期中考试成绩报告"));
        }
    }
}
