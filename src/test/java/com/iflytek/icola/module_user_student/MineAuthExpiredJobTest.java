/*
 * Logs in as stu003, skips phone binding, passes the authorisation step and opens Mine. It then
 * waits for the expiry note and checks the note text and the expiry dialog's message. Confirming
 * that dialog must bring LoginActivity to the top with no logged-in user.
 */
package com.iflytek.icola.module_user_student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Dialog;

import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.main.AuthorizationActivity;
import com.iflytek.icola.student.modules.main.StudentMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Mine announces an expired authorisation, and confirming it logs the student out. */
@RunWith(RobolectricTestRunner.class)
public class MineAuthExpiredJobTest extends LoginTestBase {

    @Test
    public void anExpiredAuthorisationLogsTheStudentOut() {
        loginAs("stu003", "pass2468");
        mHost.click(R.id.v_right); // skips binding a phone
        // After skipping, the next screen can be either the authorisation screen or the main
        // screen. The wait accepts both before the authorisation step runs.
        mHost.runUntil(() -> mHost.top() instanceof AuthorizationActivity || mHost.top() instanceof StudentMainActivity, 60000);
        agreeToAuthorisation(mHost);
        Activity mine = MineProfileJobTest.openMine(mHost);
        // openMine only waits until the period text is filled. The expiry note can arrive later,
        // so this waits again until note_tv holds the expiry string.
        mHost.runUntil(() -> mine.getString(R.string.authorize_expire_note).equals(MineProfileJobTest.text(mine, R.id.note_tv)), 60000);

        assertEquals(mine.getString(R.string.authorize_expire_note), mHost.text(R.id.note_tv));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog has no id to look its message up by, so the message is searched for as text
        // inside the dialog window's decor view.
        assertNotNull(findByText(dialog.getWindow().getDecorView(), mine.getString(R.string.authorize_is_expire_dialog)));
        mHost.tap(dialog.findViewById(R.id.btn_positive));
        awaitTop(mHost, PKG + "module_user_student.login.LoginActivity");

        assertTop(PKG + "module_user_student.login.LoginActivity", mHost.top());
        assertNull(loggedInUserId());
    }
}
