/*
 * Logs in with a valid account through LoginTestBase and expects the stored user id s1002 and the
 * main screen.
 */
package com.iflytek.icola.module_user_student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Account and password login stores the user and opens the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginJobTest extends LoginTestBase {

    @Test
    public void accountLoginStoresTheUserAndOpensTheMainScreen() {
        loginAs("stu002", "xyz67890");
        Activity top = mHost.top();
        // Passes if StudentMainActivity is on top or a route to the main screen carried
        // isFromLogin true; the failure message names whichever was seen.
        assertTrue(top == null ? "routed: " + mRoutedToMain : top.getClass().getName(),
                (top != null && top.getClass().getName().endsWith(".StudentMainActivity"))
                        || (mRoutedToMain != null && mRoutedToMain.getBoolean("isFromLogin")));
        assertEquals("s1002", loggedInUserId());
    }
}
