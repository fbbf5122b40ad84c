package com.iflytek.icola.student.modules.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.module_user_student.AppHost;
import com.iflytek.icola.module_user_student.LoginTestBase;
import com.iflytek.icola.student.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** Job 1 and 2 from the start: after login the main screen shows the banner and the student's homework list. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenJobTest {
    private StubServer mServer;
    private AppHost mHost;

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
    public void afterLoginTheMainScreenShowsTheHomeworkList() {
        mHost.launchApp(300);
        if (mHost.top().findViewById(R.id.tv_agree) != null) {
            mHost.click(R.id.tv_agree);
            mHost.run(300);
        }
        mHost.type(R.id.et_account, "stu002");
        mHost.type(R.id.et_pwd, "xyz67890");
        mHost.click(R.id.tv_login);
        mHost.run(4000);
        Activity main = LoginTestBase.agreeToAuthorisation(mHost);
        assertTrue(main instanceof StudentMainActivity);

        RecyclerView list = main.findViewById(R.id.rcv_homework_list);
        assertTrue(list.getAdapter().getItemCount() > 1);
        assertEquals(View.VISIBLE, main.findViewById(R.id.banner_view).getVisibility());
    }
}
