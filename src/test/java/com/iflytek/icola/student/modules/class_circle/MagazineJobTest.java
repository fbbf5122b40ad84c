/*
 * Logs stu014 into the class circle and filters it down to the one magazine post. The test then
 * follows it to the issue's articles, one article's web page, and the list of every issue. Last,
 * it replaces the journal-detail reply with an empty success and checks that a refresh clears the
 * old articles. screen() reads the front activity on each call, so it follows each screen change.
 */
package com.iflytek.icola.student.modules.class_circle;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.student.R;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import stubserver.Reply;

/**
 * The magazine from a class-circle post: the issue's articles, one article's page with its text,
 * every issue, and a refresh of the journal that the server answers with no journal.
 */
@RunWith(RobolectricTestRunner.class)
public class MagazineJobTest extends ClassCircleTestBase {
    /**
     * Prefix for the magazine screens' class names, compared in untilTop.
     */
    private static final String PKG_MAGAZINE = PKG + "student.modules.magazine.";

    /**
     * Read again at every call; a decor view kept from earlier would belong to a screen no longer
     * in front.
     */
    private View screen() {
        return mHost.top().getWindow().getDecorView();
    }

    @Test
    public void aMagazinePostLeadsToItsArticlesTextAndEveryIssue() throws IOException {
        RecyclerView list = openClassCircle();
        mHost.click(R.id.btn_periodical);
        // the filter leaves the class's one magazine post (its item shows the issue's cover)
        until("the magazine post", () -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        mHost.tap(list.getChildAt(0));
        untilTop(PKG_MAGAZINE + "SingleMagazineDetailListActivity");
        until("the issue's articles", () -> findByText(screen(), "冬天里的小松鼠") != null);

        tap(screen(), "雪孩子");
        untilTop(PKG_MAGAZINE + "MagazineArticleDetailActivity");
        // The shadow's last loaded URL stays null until the article loads its page, so the wait
        // covers both the view and the load.
        until("the article's page", () -> mHost.top().findViewById(R.id.web_view) != null
                && shadowOf((WebView) mHost.top().findViewById(R.id.web_view)).getLastLoadedUrl() != null);
        String page = shadowOf((WebView) mHost.top().findViewById(R.id.web_view)).getLastLoadedUrl();
        // The page must come from the stub server, whose text pageText fetches directly.
        assertTrue(page, page.startsWith(sServer.url()));
        assertTrue(pageText(page).contains("下了一夜的大雪，雪孩子来到了小白兔的家门前"));
        mHost.top().onBackPressed();
        untilTop(PKG_MAGAZINE + "SingleMagazineDetailListActivity");

        RecyclerView articles = mHost.top().findViewById(R.id.rv_magazine);
        // Scrolling to the last position lays out the row with the all-journals text, so
        // findByText can reach it.
        articles.scrollToPosition(articles.getAdapter().getItemCount() - 1);
        until("the list's end", () -> findByText(screen(), mApp.getString(R.string.magazine_all_journals)) != null);
        tap(screen(), mApp.getString(R.string.magazine_all_journals));
        untilTop(PKG_MAGAZINE + "AllMagazineDetailListActivity");
        RecyclerView issues = mHost.top().findViewById(R.id.rv_magazine);
        until("every issue", () -> issues.getAdapter() != null && issues.getAdapter().getItemCount() == 5);
        until("the latest issue", () -> findByText(screen(), "雪孩子") != null);
        // Five issues, latest first: position 4, the last, is where the first issue shows.
        issues.scrollToPosition(4);
        until("the first issue", () -> findByText(screen(), "小蝌蚪找妈妈") != null);

        // back on the journal's articles, a refresh that the server answers with success but no data
        mHost.top().onBackPressed();
        untilTop(PKG_MAGAZINE + "SingleMagazineDetailListActivity");
        // From here on, the journal detail succeeds with no data.
        sServer.api("homeWork/getJournalDetail", true, r -> Reply.ok(null));
        RefreshLayout refresh = (RefreshLayout) articles.getParent();
        refresh.autoRefresh();
        // Waiting only for None would pass before the refresh began, so the state must first leave
        // None and then return to it.
        until("the refresh", () -> refresh.getState() != RefreshState.None);
        until("the refreshed list", () -> refresh.getState() == RefreshState.None);
        until("the old articles gone", () -> findByText(screen(), "冬天里的小松鼠") == null);
    }
}
