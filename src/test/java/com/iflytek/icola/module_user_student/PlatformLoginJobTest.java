package com.iflytek.icola.module_user_student;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The state-control platform starts the app with its at; a bound platform account signs
 * in through the login service and user/sso/atlogin.
 */
@RunWith(RobolectricTestRunner.class)
public class PlatformLoginJobTest extends LoginTestBase {

    @Test
    public void aBoundPlatformAccountSignsIn() {
        launchWithPlatformAt("ncet-at-stu001");
        assertEquals("s1001", loggedInUserId());
    }
}
