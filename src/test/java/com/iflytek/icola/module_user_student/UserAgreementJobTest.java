package com.iflytek.icola.module_user_student;

import static org.junit.Assert.assertEquals;

import android.preference.PreferenceManager;

import com.iflytek.icola.student.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 1: a new user sees the agreement first; agreeing stores it and shows the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class UserAgreementJobTest extends LoginTestBase {

    @Test
    public void newUserAgreesThenSeesTheLoginScreen() {
        assertTop(PKG + "student.modules.user_agreement.UserAgreementActivity", mHost.launchApp(300));
        mHost.click(R.id.tv_agree);
        assertTop(PKG + "module_user_student.login.LoginActivity", mHost.run(300));
        assertEquals(5, PreferenceManager.getDefaultSharedPreferences(mApp)
                .getInt("key_user_agreement_content_version_code", -1));
    }
}
