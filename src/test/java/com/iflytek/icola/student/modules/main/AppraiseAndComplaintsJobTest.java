package com.iflytek.icola.student.modules.main;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.iflytek.icola.application_complaints.ApplicationComplaintsResponse;
import com.iflytek.icola.application_complaints.iview.IApplicationComplaintsView;
import com.iflytek.icola.application_complaints.presenter.ApplicationComplaintsPresenter;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.user_appraise.iview.IUserAppraiseView;
import com.iflytek.icola.user_appraise.model.UserAppraiseResponse;
import com.iflytek.icola.user_appraise.presenter.UserAppraisePresenter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;

/** Job 6's "rate the app" and "complaints": a certified student gets each page's address. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppraiseAndComplaintsJobTest {
    private StubServer mServer;

    @Before
    public void setUp() {
        mServer = MainTestServer.start();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void certifiedStudentGetsTheAppraisalAndComplaintPages() {
        AtomicReference<UserAppraiseResponse> appraise = new AtomicReference<>();
        class AppraiseView extends MainTestServer.View implements IUserAppraiseView {
            @Override public void onUserAppraiseStart() { }
            @Override public void onUserAppraiseReturned(UserAppraiseResponse response) { appraise.set(response); }
            @Override public void onUserAppraiseError(ApiException e) { throw new AssertionError(e.getDisplayMessage()); }
        }
        AtomicReference<ApplicationComplaintsResponse> complaints = new AtomicReference<>();
        class ComplaintsView extends MainTestServer.View implements IApplicationComplaintsView {
            @Override public void onApplicationComplaintsStart() { }
            @Override public void onApplicationComplaintsReturned(ApplicationComplaintsResponse response) { complaints.set(response); }
            @Override public void onApplicationComplaintsError(ApiException e) { throw new AssertionError(e.getDisplayMessage()); }
        }
        AppraiseView appraiseView = new AppraiseView();
        ComplaintsView complaintsView = new ComplaintsView();
        new UserAppraisePresenter(appraiseView).getAppEval(RuntimeEnvironment.getApplication());
        new ApplicationComplaintsPresenter(complaintsView).getApplicationComplaints(RuntimeEnvironment.getApplication());
        MainTestServer.await(() -> appraise.get() != null && complaints.get() != null);

        assertTrue(appraise.get().getData().isAuthFlag());
        assertTrue(appraise.get().getData().getUrl().startsWith(mServer.url() + "/ncet/page/evaluate"));
        assertTrue(complaints.get().getData().isAuthFlag());
        assertTrue(complaints.get().getData().getUrl().startsWith(mServer.url() + "/ncet/page/report"));
    }
}
