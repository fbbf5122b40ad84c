package com.iflytek.icola.lib_common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.iflytek.icola.module_user_student.AppHost;
import com.iflytek.icola.module_user_student.LoginTestBase;
import com.iflytek.icola.student.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import stubserver.Store;

/**
 * The forgotten password: 忘记密码？ on the login screen opens the forget page on the server,
 * whose form resets the password with the code sent to the account's phone and then tells the
 * app, which closes the page; the old password is refused and the new one logs in.
 */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordJobTest extends LoginTestBase {
    private static final String PHONE = "13800000002";

    @Test
    public void theFormsNewPasswordLogsInAndTheOldOneIsRefused() throws IOException {
        acceptAgreement();
        mHost.click(R.id.tv_forget_pwd);
        mHost.runUntil(() -> mHost.top() instanceof ForgetPasswordActivity && mHost.top().findViewById(R.id.web_view) != null
                && shadowOf((WebView) mHost.top().findViewById(R.id.web_view)).getLastLoadedUrl() != null, 60000);
        WebView page = mHost.top().findViewById(R.id.web_view);
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url, url.startsWith(sServer.url() + "/forget?customConfig="));

        // the page's form, posted as the WebView posts it, then its script's call
        assertTrue(post(url, "mobile", PHONE, "send", "1").contains("验证码已发送"));
        String code = Store.str(sServer.store().validateCodes.get(PHONE), "code");
        assertTrue(post(url, "mobile", PHONE, "code", code, "password", "new24680").contains("AppCommonInterface.postMsgToParent"));
        ((ForgetPasswordActivity.JSNative) shadowOf(page).getJavascriptInterface("AppCommonInterface")).postMsgToParent("{\"code\":\"success\"}");
        awaitTop(mHost, PKG + "module_user_student.login.LoginActivity");

        mHost.type(R.id.et_account, "stu002");
        mHost.type(R.id.et_pwd, "xyz67890");
        mHost.click(R.id.tv_login);
        awaitLoginAnswer();
        assertEquals(mApp.getString(R.string.login_error_password_error), AppHost.latestToast());
        mHost.type(R.id.et_pwd, "new24680");
        mHost.click(R.id.tv_login);
        mHost.runUntil(() -> loggedInUserId() != null, 60000);
        assertEquals("s1002", loggedInUserId());
    }

    /** A form-encoded POST to the page's address, as its form sends it; the page answered. */
    public static String post(String url, String... fields) throws IOException {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < fields.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(URLEncoder.encode(fields[i], "UTF-8")).append('=')
                    .append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection(Proxy.NO_PROXY);
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        try (OutputStream out = http.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, http.getResponseCode());
        try (InputStream in = http.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
