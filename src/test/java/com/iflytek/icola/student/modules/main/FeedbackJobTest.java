package com.iflytek.icola.student.modules.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.student.modules.feedback.iview.IFeedBackView;
import com.iflytek.icola.student.modules.feedback.presenter.FeedBackPresenter;
import com.iflytek.icola.student.modules.feedback.vo.FeedBackManager;
import com.iflytek.icola.student.modules.feedback.vo.response.FeedbackReSponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;

/** Job 6's feedback: what the student writes reaches the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FeedbackJobTest {
    private StubServer mServer;

    @Before
    public void setUp() {
        mServer = MainTestServer.start();
        MainTestServer.forgetService(FeedBackManager.class, "mFeedBackService");
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void feedbackIsReceivedByTheServer() {
        AtomicReference<FeedbackReSponse> answer = new AtomicReference<>();
        class View extends MainTestServer.View implements IFeedBackView {
            @Override public void onFeedBackStart() { }
            @Override public void onFeedBackReturned(FeedbackReSponse response) { answer.set(response); }
            @Override public void onFeedBackError(ApiException exception) { throw new AssertionError(exception.getDisplayMessage()); }
        }
        View view = new View();
        new FeedBackPresenter(view).submitFeedback(RuntimeEnvironment.getApplication(), "作业列表打不开", "1", "13800000000",
                "feedback", "", "", "1.0", "15", 0, "", "", "", "");
        MainTestServer.await(() -> answer.get() != null);
        assertTrue(answer.get().isOK());
        assertEquals(1, mServer.store().feedback.size());
        assertTrue(mServer.store().feedback.get(0).toString().contains("作业列表打不开"));
    }
}
