/*
 * Logs in as a student, walks from the Mine screen into Settings, and checks each web entry the
 * same way through assertPage. That check taps the entry, waits until the WebView in the top
 * activity has loaded the expected address on the test server, fetches that address over HTTP to
 * check the body, then presses back. The order matters: each check ends back on the screen it
 * started from, so the next click finds its entry there. Two pages are opened through their static
 * start methods instead of a tap, so their checks pass 0 as the entry.
 */
package com.iflytek.icola.student.modules.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.iflytek.icola.module_user_student.LoginTestBase;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.main.CompositionSmartCorrectingWebViewActivity;
import com.iflytek.icola.student.modules.main.MineActivity;
import com.iflytek.icola.student.modules.use_help.SpeechUseHelpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The app's web pages, after logging in: usage help (Mine), the privacy policy, the user protocol
 * and real-name certification (Settings), the speech-evaluation help, and AI composition
 * correcting, whose address the server gives. Each loads its address on this server, which
 * serves the page there.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsPagesJobTest extends LoginTestBase {

    @Test
    public void pagesLoadTheirAddressesOnTheServer() throws IOException {
        loginAs("stu002", "xyz67890");
        mHost.click(R.id.riv_student_photo);
        mHost.runUntil(() -> mHost.top() instanceof MineActivity, 60000);
        assertPage(R.id.rl_use_help, "/studentHelp?isStudentMachine=false", "使用帮助");

        mHost.click(R.id.rl_setting);
        mHost.runUntil(() -> mHost.top() instanceof SettingActivity, 60000);
        assertPage(R.id.rl_user_agreement, "/staticPage/page/privacyPolicy/html/studentPolicy.html", "隐私政策");
        assertPage(R.id.rl_user_protocol, "/staticPage/page/userProtocol/html/studentProtocol.html", "用户协议");
        assertPage(R.id.rl_user_certification, "/ncet/page/auth?userId=s1002", "王芳");

        // opened as the paragraph-evaluation screen's help button opens it
        SpeechUseHelpActivity.start(mHost.top());
        // Entry 0 skips the tap, because the activity was already started on the line above.
        assertPage(0, "/app/explain/html/speechUserHelp.html", "口语评测使用帮助");
        // Started from whichever activity is on top after the previous back press.
        CompositionSmartCorrectingWebViewActivity.start(mHost.top());
        assertPage(0, "/thirdApp/composition?userId=s1002", "王芳 / 三年级(1)班");
    }

    /** Taps the entry (0: already started), checks the address loaded and what the server serves there, and goes back. */
    private void assertPage(int entry, String path, String content) throws IOException {
        if (entry != 0) {
            mHost.click(entry);
        }
        // loadedUrl gives null until a WebView has loaded something, and equals on null is false,
        // so the wait keeps polling.
        mHost.runUntil(() -> (sServer.url() + path).equals(loadedUrl(mHost.top().getWindow().getDecorView())), 60000);
        String url = loadedUrl(mHost.top().getWindow().getDecorView());
        // Repeats the comparison as an assertion, which reports both addresses when they differ.
        assertEquals(sServer.url() + path, url);
        // Proxy.NO_PROXY makes a direct connection, so the request reaches the local test server
        // even if a system proxy is set.
        HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection(Proxy.NO_PROXY);
        assertEquals(200, http.getResponseCode());
        try (InputStream in = http.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // The whole body is copied before it is decoded as UTF-8, so a multibyte character
            // split across two reads stays whole.
            in.transferTo(body);
            assertTrue(body.toString(StandardCharsets.UTF_8.name()).contains(content));
        }
        // The page is captured before going back, so the wait compares against this instance and
        // not against whatever is on top later.
        Activity page = mHost.top();
        page.onBackPressed();
        mHost.runUntil(() -> mHost.top() != page, 60000);
    }

    /**
     * Searches depth-first in child order and returns the last loaded URL of the first WebView
     * that has one. A WebView that has loaded nothing yields null, and the search moves on to the
     * next sibling.
     */
    private static String loadedUrl(View view) {
        if (view instanceof WebView) {
            return shadowOf((WebView) view).getLastLoadedUrl();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String url = loadedUrl(((ViewGroup) view).getChildAt(i));
                if (url != null) {
                    return url;
                }
            }
        }
        return null;
    }
}
