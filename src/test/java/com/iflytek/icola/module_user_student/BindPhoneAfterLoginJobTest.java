package com.iflytek.icola.module_user_student;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Binding a phone, from login: a user without a phone is asked to bind one right after login.
 */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneAfterLoginJobTest extends LoginTestBase {

    @Test
    public void aUserWithoutPhoneIsAskedToBindOneAfterLogin() {
        loginAs("stu001", "abc12345");
        assertTop(PKG + "lib_common.activity.BindPhoneActivity", mHost.top());
        assertEquals("s1001", loggedInUserId());
    }
}
