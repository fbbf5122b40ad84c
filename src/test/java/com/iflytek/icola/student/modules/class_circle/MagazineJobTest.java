package com.iflytek.icola.student.modules.class_circle;

import static org.junit.Assert.assertNotNull;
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

/**
 * The magazine from a class-circle post: the issue's articles, one article's page with its text,
 * and every issue.
 */
@RunWith(RobolectricTestRunner.class)
public class MagazineJobTest extends ClassCircleTestBase {
    private static final String PKG_MAGAZINE = PKG + "student.modules.magazine.";

    private View screen() {
        return mHost.top().getWindow().getDecorView();
    }

    @Test
    public void aMagazinePostLeadsToItsArticlesTextAndEveryIssue() throws IOException {
        RecyclerView list = openClassCircle();
        mHost.click(R.id.btn_periodical);
        // the filter leaves the class's one magazine post (its item shows the issue's cover)
        until("the magazine post", () -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        mHost.run(300);
        assertTop(PKG_MAGAZINE + "SingleMagazineDetailListActivity", mHost.top());
        until("the issue's articles", () -> findByText(screen(), "冬天里的小松鼠") != null);

        tap(screen(), "雪孩子");
        mHost.run(300);
        assertTop(PKG_MAGAZINE + "MagazineArticleDetailActivity", mHost.top());
        until("the article's page", () -> mHost.top().findViewById(R.id.web_view) != null
                && shadowOf((WebView) mHost.top().findViewById(R.id.web_view)).getLastLoadedUrl() != null);
        String page = shadowOf((WebView) mHost.top().findViewById(R.id.web_view)).getLastLoadedUrl();
        assertTrue(page, page.startsWith(sServer.url()));
        assertTrue(pageText(page).contains("下了一夜的大雪，雪孩子来到了小白兔的家门前"));
        mHost.top().onBackPressed();
        mHost.run(300);

        RecyclerView articles = mHost.top().findViewById(R.id.rv_magazine);
        articles.scrollToPosition(articles.getAdapter().getItemCount() - 1);
        mHost.run(300);
        tap(screen(), mApp.getString(R.string.magazine_all_journals));
        mHost.run(300);
        assertTop(PKG_MAGAZINE + "AllMagazineDetailListActivity", mHost.top());
        RecyclerView issues = mHost.top().findViewById(R.id.rv_magazine);
        until("every issue", () -> issues.getAdapter() != null && issues.getAdapter().getItemCount() == 5);
        assertNotNull(findByText(screen(), "雪孩子"));
        issues.scrollToPosition(4);
        mHost.run(300);
        assertNotNull(findByText(screen(), "小蝌蚪找妈妈"));
    }
}
