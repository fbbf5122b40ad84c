package com.iflytek.icola.module_user_student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebView;

import com.iflytek.icola.lib_common.activity.ForgetPasswordJobTest;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.state_control.StateControlBindUserHomeActivity;
import com.iflytek.icola.student.modules.state_control.bind.fragment.StateControlBindUserFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

/**
 * Started by the state-control platform with the at of an account not bound yet, the app
 * opens the binding screen, whose 绑定已有账号 loads the server's bind page for that at; once the
 * page binds a student's account the app logs in as that student.
 */
@RunWith(RobolectricTestRunner.class)
public class PlatformUnboundJobTest extends LoginTestBase {

    @Test
    public void anUnboundPlatformAccountIsBoundOnThePageAndLogsIn() throws IOException {
        launchWithPlatformAt("ncet-at-nobody");
        assertTop(PKG + "student.modules.state_control.StateControlBindUserHomeActivity", mHost.top());
        assertEquals(null, loggedInUserId());

        String bind = mApp.getString(R.string.bind_account_text);
        mHost.runUntil(() -> findByText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), bind) != null, 60000);
        mHost.tap(findByText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), bind));
        Activity page = awaitTop(mHost, PKG + "student.modules.state_control.bind.StateControlBindUserActivity");
        Uri loaded = Uri.parse(shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertEquals(sServer.url() + "/sso/bind", loaded.buildUpon().clearQuery().build().toString());
        assertEquals("ncet-at-nobody", loaded.getQueryParameter("at"));

        // the page's form, posted as the WebView posts it, then its script's call
        String done = ForgetPasswordJobTest.post(sServer.url() + "/sso/bind", "at", "ncet-at-nobody", "account", "stu002", "password", "xyz67890");
        assertTrue(done, done.contains("SucInterface.postMessageToParent('{\"code\":\"ncet.bind.success\"}')"));
        ((StateControlBindUserFragment.SucInterface) shadowOf((WebView) page.findViewById(R.id.web_view))
                .getJavascriptInterface("SucInterface")).postMessageToParent("{\"code\":\"ncet.bind.success\"}");
        mHost.runUntil(() -> loggedInUserId() != null && !(mHost.top() instanceof StateControlBindUserHomeActivity), 60000);
        assertTop(PKG + "student.modules.main.StudentMainActivity", agreeToAuthorisation(mHost));
        assertEquals("s1002", loggedInUserId());
    }
}
