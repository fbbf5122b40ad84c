package com.iflytek.icola.module_user_student;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.main.AuthorizationActivity;
import com.iflytek.icola.student.modules.main.UserAuthorizationVersionSp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 5: on the authorisation screen (which nothing in the app starts yet), agreeing stores the
 * agreed version and reports agreement to its caller.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthorizationConsentJobTest extends LoginTestBase {

    @Test
    public void agreeingStoresTheAuthorisationVersion() {
        loginAs("stu002", "xyz67890");
        Activity auth = mHost.open(new Intent().setClassName(mApp, PKG + "student.modules.main.AuthorizationActivity"));
        mHost.run(300);
        assertEquals(-1, (int) new UserAuthorizationVersionSp().get());

        mHost.click(R.id.tv_agree);

        assertEquals(AuthorizationActivity.RESULT_AGREE_CODE, shadowOf(auth).getResultCode());
        assertEquals(1, (int) new UserAuthorizationVersionSp().get());
    }
}
