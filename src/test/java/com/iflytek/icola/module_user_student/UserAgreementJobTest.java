/*
 * Launches the app fresh and expects the agreement screen. It taps agree, expects the login
 * screen, and checks the agreement version saved in the default shared preferences.
 */
package com.iflytek.icola.module_user_student;

import static org.junit.Assert.assertEquals;

import android.preference.PreferenceManager;

import com.iflytek.icola.student.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A new user sees the agreement first; agreeing stores it and shows the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class UserAgreementJobTest extends LoginTestBase {

    @Test
    public void newUserAgreesThenSeesTheLoginScreen() {
        String agreement = PKG + "student.modules.user_agreement.UserAgreementActivity";
        String login = PKG + "module_user_student.login.LoginActivity";
        mHost.launchApp(300);
        assertTop(agreement, awaitTop(mHost, agreement));
        mHost.click(R.id.tv_agree);
        assertTop(login, awaitTop(mHost, login));
        // Version 5 must have been written; the default of -1 comes back when agreeing stored
        // nothing, which fails the check.
        assertEquals(5, PreferenceManager.getDefaultSharedPreferences(mApp)
                .getInt("key_user_agreement_content_version_code", -1));
    }
}
