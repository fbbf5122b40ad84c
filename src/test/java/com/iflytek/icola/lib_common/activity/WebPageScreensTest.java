package com.iflytek.icola.lib_common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.iflytek.icola.common.R;
import com.iflytek.icola.lib_common.LibCommonTestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** lib_common's web screens open from their start methods and load their page from this machine. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebPageScreensTest {
    private StubServer server;

    @Before
    public void startServer() {
        server = LibCommonTestServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void forgetPasswordLoadsTheForgetPageOfTheConfiguredHost() {
        Application app = RuntimeEnvironment.getApplication();
        ForgetPasswordActivity.start(app);
        Activity activity = open(shadowOf(app).getNextStartedActivity(), ForgetPasswordActivity.class);

        String url = shadowOf((WebView) activity.findViewById(R.id.web_view)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.url() + "/forget?customConfig="));
    }

    @Test
    public void sharedLinkShowsItsTitleAndLoadsTheLink() {
        Application app = RuntimeEnvironment.getApplication();
        String link = server.url() + "/share/page.html";
        PublishShareLoadUrlActivity.start(app, link, "班级分享");
        Activity activity = open(shadowOf(app).getNextStartedActivity(), PublishShareLoadUrlActivity.class);

        assertEquals("班级分享", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(link, shadowOf((WebView) activity.findViewById(R.id.web_view)).getLastLoadedUrl());
        activity.findViewById(R.id.v_left).performClick();
        assertTrue(activity.isFinishing());
    }

    private static <T extends Activity> T open(Intent intent, Class<T> screen) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        assertFalse("the screen's setup failed", activity.isFinishing());
        return activity;
    }
}
