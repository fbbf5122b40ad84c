/*
 * Logs in through LoginTestBase's loginAs with bad credentials, then checks the latest toast
 * against the app's own string resources and that no user id is stored.
 */
package com.iflytek.icola.module_user_student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.iflytek.icola.student.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A wrong password and an empty field are refused with the app's messages.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginErrorsTest extends LoginTestBase {

    @Test
    public void wrongPasswordShowsTheAppsErrorAndLogsNobodyIn() {
        loginAs("stu002", "wrong-password");
        assertEquals(mApp.getString(R.string.login_error_password_error), AppHost.latestToast());
        // A refused login leaves the login screen in front.
        assertTop(PKG + "module_user_student.login.LoginActivity", mHost.top());
        assertNull(loggedInUserId());
    }
    @Test
    public void anEmptyPasswordIsRefusedWithTheAppsMessage() {
        // An empty password gets the combined username-or-password message, not the wrong-password
        // one.
        loginAs("stu002", "");
        assertEquals(mApp.getString(R.string.login_error_user_name_or_pwd_error), AppHost.latestToast());
        assertNull(loggedInUserId());
    }
}
