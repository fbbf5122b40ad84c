package com.iflytek.icola.module_user_student;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 4: started by the state-control platform with the at of an account not bound yet, the app
 * opens the binding screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PlatformUnboundJobTest extends LoginTestBase {

    @Test
    public void anUnboundPlatformAccountIsSentToTheBindingScreen() {
        launchWithPlatformAt("ncet-at-nobody");
        assertTop(PKG + "student.modules.state_control.StateControlBindUserHomeActivity", mHost.top());
        assertEquals(null, loggedInUserId());
    }
}
