package com.iflytek.icola.student.modules.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.iflytek.icola.module_user_student.AppHost;
import com.iflytek.icola.module_user_student.LoginTestBase;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.feedback.FeedBackActivity;
import com.iflytek.icola.student.modules.main.MineActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.time.Duration;

/**
 * From Mine, after logging in: clearing the cache empties it; the feedback screen opens
 * and closes; in Settings the usage-time reminder is saved, read back and reminds, and the
 * notification switch follows the system.
 */
@RunWith(RobolectricTestRunner.class)
public class MineSettingsJobTest extends LoginTestBase {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void cacheIsClearedAndTheReminderIsSavedReadBackAndReminds() throws IOException {
        loginAs("stu002", "xyz67890");
        File cached = new File(mApp.getExternalFilesDir("temp"), "cached.bin");
        try (RandomAccessFile f = new RandomAccessFile(cached, "rw")) {
            f.setLength(3 * 1024 * 1024);
        }
        mHost.click(R.id.riv_student_photo);
        // until the cache's size is counted
        Activity mine = mHost.runUntil(() -> mHost.top() instanceof MineActivity && !text(mHost.top(), R.id.tv_clear_count).isEmpty(), 60000);
        assertTrue(Float.parseFloat(mHost.text(R.id.tv_clear_count).replace("M", "")) >= 3.0f);
        mHost.click(R.id.rl_clear_cache);
        mHost.runUntil(() -> !cached.exists() && "0.0k".equals(text(mine, R.id.tv_clear_count)), 60000);
        assertFalse(cached.exists());
        assertEquals("0.0k", mHost.text(R.id.tv_clear_count));

        // the feedback screen opens, with its header's back and confirm buttons
        mHost.click(R.id.rl_feed_up);
        assertTop(PKG + "student.modules.feedback.FeedBackActivity", mHost.runUntil(() -> mHost.top() instanceof FeedBackActivity, 60000));
        assertEquals("确定", mHost.text(R.id.v_right));
        mHost.click(R.id.v_left);
        assertEquals(mine, mHost.runUntil(() -> mHost.top() == mine, 60000));

        shadowOf((NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        mHost.click(R.id.rl_setting);
        Activity settings = mHost.runUntil(() -> mHost.top() instanceof SettingActivity, 60000);
        assertEquals("每30分钟", mHost.text(R.id.tv_arouse_time));
        assertFalse(settings.findViewById(R.id.iv_notification).isSelected());

        mHost.click(R.id.rl_app_use_time);
        mHost.run(300);
        Dialog choices = ShadowDialog.getLatestDialog();
        mHost.tap(findByText(choices.getWindow().getDecorView(), "15分钟"));
        mHost.runUntil(() -> !choices.isShowing(), 60000);
        assertFalse(choices.isShowing());
        assertEquals("15分钟", mHost.text(R.id.tv_arouse_time));

        // the notification switch leads to the system's page for this app
        mHost.click(R.id.iv_notification);
        Intent system = shadowOf(mApp).peekNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, system.getAction());
        assertEquals(mApp.getPackageName(), system.getStringExtra(Settings.EXTRA_APP_PACKAGE));

        // the time choice left its entry on the back stack when it closed (BottomDialogListFragment.show
        // adds it, its dismiss doesn't pop it): the first back takes that, the second leaves
        settings.onBackPressed();
        settings.onBackPressed();
        mHost.runUntil(() -> mHost.top() == mine, 60000);
        mHost.click(R.id.rl_setting);
        mHost.runUntil(() -> mHost.top() instanceof SettingActivity && mHost.top() != settings, 60000);
        assertEquals("15分钟", mHost.text(R.id.tv_arouse_time));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(16));
        assertEquals("你已经连续使用15分钟了，休息一下吧", AppHost.latestToast());
    }
}
