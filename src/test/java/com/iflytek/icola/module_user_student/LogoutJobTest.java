/*
 * Logs in as stu002 and opens SettingActivity by class name. It taps the exit entry, confirms the
 * dialog that appears, waits for LoginActivity to come on top and checks that no user id is
 * reported as logged in.
 */
package com.iflytek.icola.module_user_student;

import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.content.Intent;

import com.iflytek.icola.student.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Logging out from Settings goes back to the login screen and marks the user logged out. */
@RunWith(RobolectricTestRunner.class)
public class LogoutJobTest extends LoginTestBase {

    @Test
    public void logoutFromSettingsReturnsToLogin() {
        loginAs("stu002", "xyz67890");
        mHost.open(new Intent().setClassName(mApp, PKG + "student.modules.setting.SettingActivity"));
        mHost.run(300);
        mHost.click(R.id.tv_exit);
        // The confirmation dialog shows up asynchronously. The wait allows up to a minute for a
        // dialog to exist with its positive button visible, so the tap never lands on a missing
        // view.
        mHost.runUntil(() -> ShadowDialog.getLatestDialog() != null && AppHost.seen(ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive)), 60000);
        Dialog confirm = ShadowDialog.getLatestDialog();
        mHost.tap(confirm.findViewById(R.id.btn_positive));
        awaitTop(mHost, PKG + "module_user_student.login.LoginActivity");

        assertTop(PKG + "module_user_student.login.LoginActivity", mHost.top());
        assertNull(loggedInUserId());
    }
}
