/*
 * Calls AIPaperRequirementPresenter directly against the stub server from LibCommonTestServer,
 * with no activity involved. A recording View takes the response or the error, and
 * LibCommonTestServer.await polls until one of them arrives. hw112 must load as a composition with
 * its title, subject, grade standard, composition id and a tip. hw108, an answer card, must come
 * back as an error or as a response that is not OK.
 */
package com.iflytek.icola.student.modules.ai_paper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_common.LibCommonTestServer;
import com.iflytek.icola.student.modules.ai_paper.iview.IAiPaperRequirementView;
import com.iflytek.icola.student.modules.ai_paper.presenter.AIPaperRequirementPresenter;
import com.iflytek.icola.student.modules.ai_paper.vo.response.AIPaperDoWorkResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** An AI composition homework: its set subject, grading standard and tips load from the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CompositionRequirementJobTest {
    /**
     * A new stub server for each test, started before it and stopped after it, so no state carries
     * from one test to the next.
     */
    private StubServer server;

    @Before
    public void startServer() {
        server = LibCommonTestServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void loadsTheCompositionSet() {
        View view = new View();
        new AIPaperRequirementPresenter(view).getCompositionHomeWorkDetail("hw112", LibCommonTestServer.STUDENT_ID);
        // The wait ends on either callback, so a failed request shows up in the assertNull on the
        // error rather than as a timeout.
        LibCommonTestServer.await(() -> view.response != null || view.error != null);
        assertNull(view.error);
        AIPaperDoWorkResponse.DataBean data = view.response.getData();
        assertEquals("AI作文：我的好朋友", data.getTitle());
        assertEquals("写一写你的好朋友，不少于200字。", data.getCompositionInfo().getWritingSubject());
        assertEquals("the class is in grade 3", 3, data.getCompositionInfo().getGradeStandard());
        assertEquals("q112-1", data.getCompositionInfo().getCompositionId());
        assertTrue(data.getTips().get(0).isTipText());

        // The first response is cleared so that the second wait ends on the new reply; error is
        // still null here, because the assert above passed.
        view.response = null;
        new AIPaperRequirementPresenter(view).getCompositionHomeWorkDetail("hw108", LibCommonTestServer.STUDENT_ID);
        LibCommonTestServer.await(() -> view.response != null || view.error != null);
        // Either outcome is accepted: a failed call, or a reply the response marks as not OK.
        assertTrue("an answer card is no composition", view.error != null || !view.response.isOK());
    }

    /**
     * Keeps the latest reply or error from the presenter for the test thread to poll; loading
     * callbacks are ignored.
     */
    private static class View extends LibCommonTestServer.View implements IAiPaperRequirementView {
        AIPaperDoWorkResponse response;
        ApiException error;

        @Override
        public void showLoading() {
        }

        @Override
        public void onCompositionHomeWorkDetail(AIPaperDoWorkResponse doWorkResponse) {
            response = doWorkResponse;
        }

        @Override
        public void loadCompositionHomeWorkError(ApiException e) {
            error = e;
        }
    }
}
