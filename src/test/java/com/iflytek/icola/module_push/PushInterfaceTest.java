/*
 * Drives PushInterface's local test push with Robolectric's main looper advanced by hand, and
 * reads the posted notification back from the shadow NotificationManager by its id.
 */
package com.iflytek.icola.module_push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/** The app's local test push shows as a notification about two seconds later, not before. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushInterfaceTest {

    @Test
    public void localPushShowsItsNotificationAfterTwoSeconds() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        PushInterface.initPush(app, true);

        PushInterface.startLocalPush(app);
        // After one second of main-looper time the notification must not exist yet.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(shadowOf(manager).getNotification(11111111));
        // Two more seconds bring the clock to three past the start, beyond the expected two-second
        // delay, so the notification must now be present.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Notification shown = shadowOf(manager).getNotification(11111111);
        assertNotNull(shown);
        // The title is read from the notification's extras under EXTRA_TITLE.
        assertEquals("本地测试推送", shown.extras.getString(Notification.EXTRA_TITLE));
    }
}
