/*
 * Checks the Settings entries for rating and complaints against the stub server's certification
 * state. While the student is uncertified, the complaints tap shows a prompt whose confirm opens
 * the certification screen. The test then sets certification in the server's store and expects
 * each entry to open its own page. assertOpens waits for a screen by class name. assertPage waits
 * for the front WebView's URL, fetches that URL itself, checks the body, then backs out so the
 * next Settings tap lands.
 */
package com.iflytek.icola.student.modules.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.iflytek.icola.module_user_student.LoginTestBase;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.setting.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * "Rate the app" and "complaints" from Settings, after logging in: while the national
 * platform has not certified stu002, a tap leads to real-name certification; once it has, each
 * opens its page on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class AppraiseAndComplaintsJobTest extends LoginTestBase {

    @Test
    public void uncertifiedStudentIsSentToCertificationACertifiedOneGetsThePages() throws IOException {
        loginAs("stu002", "xyz67890");
        mHost.click(R.id.riv_student_photo);
        mHost.runUntil(() -> mHost.top() instanceof MineActivity, 60000);
        mHost.click(R.id.rl_setting);
        mHost.runUntil(() -> mHost.top() instanceof SettingActivity, 60000);

        mHost.click(R.id.rl_user_complain);
        String asked = "根据相关规定，使用前需完成实名认证";
        mHost.runUntil(() -> ShadowDialog.getLatestDialog() != null
                && findByText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), asked) != null, 60000);
        Dialog prompt = ShadowDialog.getLatestDialog();
        // The prompt must carry exactly the asked text in its message view, not just anywhere in
        // the dialog.
        assertEquals(asked, mHost.text(prompt.findViewById(R.id.tv_message)));
        mHost.tap(prompt.findViewById(R.id.btn_positive));
        assertOpens(PKG + "student.modules.real_name_auth.ZhongTaiRealNameAuthActivity");
        assertPage(sServer.url() + "/ncet/page/auth?userId=s1002", "auth");

        // Changes the server's stored record directly; nothing else happens before the next taps,
        // so the app has to read the state anew for them.
        sServer.store().user("s1002").getAsJsonObject("certification").addProperty("ncetAuthState", 1);
        mHost.click(R.id.rl_user_feedback);
        assertOpens(PKG + "student.modules.user_appraise.UserAppraiseActivity");
        assertPage(sServer.url() + "/ncet/page/evaluate?userId=s1002", "evaluate");
        mHost.click(R.id.rl_user_complain);
        assertOpens(PKG + "student.modules.application_complaints.ApplicationComplaintsActivity");
        assertPage(sServer.url() + "/coleservice/NationPublic/appReport?userId=s1002&appname=colestu", "report");
    }

    /** The screen of that class comes to the front. */
    private void assertOpens(String className) {
        // runUntil gives back the activity on top, and assertTop checks that activity against the
        // class name.
        assertTop(className, mHost.runUntil(() -> className.equals(mHost.top().getClass().getName()), 60000));
    }

    /** The page in front loaded an address starting with start, and the server serves the student's kind of page there. */
    private void assertPage(String start, String kind) throws IOException {
        // Either a null URL or a URL with a different start keeps the wait going.
        mHost.runUntil(() -> loadedUrl(mHost.top().getWindow().getDecorView()) != null
                && loadedUrl(mHost.top().getWindow().getDecorView()).startsWith(start), 60000);
        String url = loadedUrl(mHost.top().getWindow().getDecorView());
        assertTrue(url, url.startsWith(start));
        // Fetches the page outside the app with Proxy.NO_PROXY, so no system proxy sits between
        // the test and the stub server; the body must show the kind in an h3 followed by the
        // student's name.
        try (InputStream in = new URL(url).openConnection(Proxy.NO_PROXY).getInputStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<h3>" + kind + "</h3><p>王芳"));
        }
        // Backing out and waiting for another screen on top leaves Settings in front for the next
        // click.
        Activity page = mHost.top();
        page.onBackPressed();
        mHost.runUntil(() -> mHost.top() != page, 60000);
    }

    /**
     * Searches depth-first for a WebView and returns its last loaded URL through the Robolectric
     * shadow; a WebView that has loaded nothing gives null, and the search goes on to later views.
     */
    private static String loadedUrl(View view) {
        if (view instanceof WebView) {
            return shadowOf((WebView) view).getLastLoadedUrl();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String url = loadedUrl(((ViewGroup) view).getChildAt(i));
            if (url != null) {
                return url;
            }
        }
        return null;
    }
}
