/*
 * Drives the class circle feed through its share button, waits for six posts, then taps the parsed
 * title of the shared link post and waits for the link screen's web view to load. The page must be
 * the one the test server serves at its own address, and its text must hold the expected heading.
 */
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

/** A link shared in the class circle opens its page in the app. */
@RunWith(RobolectricTestRunner.class)
public class SharedLinkJobTest extends ClassCircleTestBase {

    @Test
    public void aSharedLinkOpensItsPage() throws IOException {
        RecyclerView list = openClassCircle();
        mHost.click(R.id.btn_share);
        until("the shared posts", () -> list.getAdapter().getItemCount() == 6);
        View post = item(list, "推荐给家长的一篇文章。");
        // The title is read from the post itself, so the tap targets whatever title the feed
        // parsed for the link.
        tap(post, mHost.text(post.findViewById(R.id.tv_url_parse_message_title)));
        untilTop(PKG + "lib_common.activity.PublishShareLoadUrlActivity");
        View screen = mHost.top().getWindow().getDecorView();
        until("the linked page", () -> webView(screen) != null && shadowOf(webView(screen)).getLastLoadedUrl() != null);
        String page = shadowOf(webView(screen)).getLastLoadedUrl();
        // The loaded address is passed as the message, so a failure shows what was loaded.
        assertTrue(page, page.equals(sServer.url() + "/circle14/page/reading-tips"));
        assertTrue(pageText(page).contains("亲子阅读小贴士"));
    }
}
