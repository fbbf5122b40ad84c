/*
 * Launches the app, waits for the agreement screen, taps disagree and waits for the dialog's
 * cancel text. It taps cancel while a temporary SecurityManager turns System.exit into a recorded
 * SecurityException. It expects the exit to have been attempted and no activity to be left on top.
 */
package com.iflytek.icola.module_user_student;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.iflytek.icola.student.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.security.Permission;

/**
 * Declining the agreement leaves the app.
 */
@RunWith(RobolectricTestRunner.class)
public class UserAgreementDeclineJobTest extends LoginTestBase {

    @Test
    @SuppressWarnings("removal")
    public void decliningTheAgreementLeavesTheApp() {
        mHost.launchApp(300);
        awaitTop(mHost, PKG + "student.modules.user_agreement.UserAgreementActivity");
        mHost.click(R.id.tv_disagree);
        String cancel = mApp.getString(R.string.user_agreement_dialog_cancel_text);
        mHost.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && findByText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), cancel) != null, 60000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The app ends its process on leaving; the host keeps its own JVM and notes the exit.
        boolean[] exited = {false};
        // The current manager is saved so it can be put back in finally, whatever the tap throws.
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exited[0] = true;
                // The throw keeps the exit from ending the test JVM, and the flag records that the
                // app asked for it.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            mHost.tap(findByText(dialog.getWindow().getDecorView(), cancel));
        } finally {
            System.setSecurityManager(previous);
        }
        assertTrue(exited[0]);
        // runUntil hands back the top activity when the wait ends. Null means no activity remains.
        assertNull(mHost.runUntil(() -> mHost.top() == null, 60000));
    }
}
