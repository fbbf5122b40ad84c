package com.iflytek.icola.student.modules.main;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.iflytek.icola.module_user_student.AppHost;
import com.iflytek.icola.module_user_student.LoginTestBase;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.app.StudentModuleManager;
import com.iflytek.icola.student.modules.scheme.SchemeHandleActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** A colestu:// link opens the main page for a logged-in student. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkJobTest {
    private StubServer mServer;
    private AppHost mHost;

    /**
     * The server starts and is handed to AppHost before the host is created.
     */
    @Before
    public void setUp() {
        mServer = StubServer.start();
        AppHost.useServer(mServer);
        mHost = new AppHost();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void jumpMainLinkOpensTheMainPage() {
        mHost.launchApp(300);
        LoginTestBase.awaitTop(mHost, "com.iflytek.icola.student.modules.user_agreement.UserAgreementActivity");
        // The agreement screen may lack the agree button; only when it has one is the button
        // tapped and the login screen awaited.
        if (mHost.top().findViewById(R.id.tv_agree) != null) {
            mHost.click(R.id.tv_agree);
            LoginTestBase.awaitTop(mHost, "com.iflytek.icola.module_user_student.login.LoginActivity");
        }
        mHost.type(R.id.et_account, "stu002");
        mHost.type(R.id.et_pwd, "xyz67890");
        mHost.click(R.id.tv_login);
        // Login counts as done once the module manager holds a current user, not when any screen
        // appears.
        mHost.runUntil(() -> StudentModuleManager.getInstance().getCurrentUserInfo() != null, 60000);

        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("colestu://app/jumpMain"));
        link.setClass(RuntimeEnvironment.getApplication(), SchemeHandleActivity.class);
        SchemeHandleActivity scheme = Robolectric.buildActivity(SchemeHandleActivity.class, link).setup().get();
        assertTrue(scheme.isFinishing());
        // The shadow records the intent the finishing activity started, and that intent must
        // target the main screen.
        Intent next = org.robolectric.Shadows.shadowOf(scheme).getNextStartedActivity();
        assertTrue(next.getComponent().getClassName().endsWith(".StudentMainActivity"));
    }
}
