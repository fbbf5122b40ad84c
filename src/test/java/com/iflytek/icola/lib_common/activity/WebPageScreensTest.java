/*
 * Starts the shared-link screen through its static start method and builds the screen from the
 * recorded intent. It checks the title, the URL the WebView loaded and that the back control
 * closes the screen. The link points at the stub server, so the page is served from the test
 * machine.
 */
package com.iflytek.icola.lib_common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.iflytek.icola.common.R;
import com.iflytek.icola.lib_common.LibCommonTestServer;
import com.iflytek.icola.module_user_student.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** lib_common's shared-link screen opens from its start method, loads its page from this machine and goes back. */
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
    public void sharedLinkShowsItsTitleAndLoadsTheLink() {
        Application app = RuntimeEnvironment.getApplication();
        String link = server.url() + "/share/page.html";
        PublishShareLoadUrlActivity.start(app, link, "班级分享");
        // The application records the started intent instead of launching it, so open() builds the
        // screen from it.
        Activity activity = open(shadowOf(app).getNextStartedActivity(), PublishShareLoadUrlActivity.class);

        AppHost user = new AppHost();
        assertEquals("班级分享", user.text(activity.findViewById(R.id.tv_title)));
        // Robolectric's WebView keeps the last URL it was asked to load, which is compared with
        // the link passed in.
        assertEquals(link, shadowOf((WebView) activity.findViewById(R.id.web_view)).getLastLoadedUrl());
        user.tap(activity.findViewById(R.id.v_left));
        assertTrue(activity.isFinishing());
    }

    /**
     * Checks that the intent names the expected class, runs the screen through setup and fails if
     * it is already finishing, which is how a setup that gave up shows itself; it returns the
     * screen for further checks.
     */
    private static <T extends Activity> T open(Intent intent, Class<T> screen) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        assertFalse("the screen's setup failed", activity.isFinishing());
        return activity;
    }
}
