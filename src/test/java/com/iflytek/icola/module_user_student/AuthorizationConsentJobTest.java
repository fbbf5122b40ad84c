/*
 * Logs in as stu002 through the agreement and login screens, then checks that the authorisation
 * screen comes up in front while the stored agreed version reads -1. Tapping agree brings the main
 * screen back in front and stores version 1. Opening the main screen again afterwards leaves it in
 * front, with no second request for consent.
 */
package com.iflytek.icola.module_user_student;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.main.AuthorizationActivity;
import com.iflytek.icola.student.modules.main.StudentMainActivity;
import com.iflytek.icola.student.modules.main.UserAuthorizationVersionSp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * After login the main screen asks for the authorisation consent over itself; agreeing
 * stores the agreed version and the main screen no longer asks.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthorizationConsentJobTest extends LoginTestBase {

    @Test
    public void theMainScreenAsksForConsentUntilItIsGiven() {
        acceptAgreement();
        mHost.type(R.id.et_account, "stu002");
        mHost.type(R.id.et_pwd, "xyz67890");
        mHost.click(R.id.tv_login);
        // This waits up to 60 s for the consent screen. loginAs is not used here because its
        // agreeToAuthorisation would agree before the version could be checked.
        assertTop(AuthorizationActivity.class.getName(), mHost.runUntil(() -> mHost.top() instanceof AuthorizationActivity, 60000));
        assertEquals(-1, (int) new UserAuthorizationVersionSp().get());

        mHost.click(R.id.tv_agree);
        assertTop(StudentMainActivity.class.getName(), mHost.runUntil(() -> mHost.top() instanceof StudentMainActivity, 60000));
        assertEquals(1, (int) new UserAuthorizationVersionSp().get());

        // A fresh main screen run for 300 ms would show the consent screen if the stored version
        // did not satisfy it.
        mHost.open(new Intent(mApp, StudentMainActivity.class));
        assertTop(StudentMainActivity.class.getName(), mHost.run(300));
    }
}
