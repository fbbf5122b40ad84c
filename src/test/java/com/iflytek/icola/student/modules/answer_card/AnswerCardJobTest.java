/*
 * Drives the three answer-card presenters directly against the stub server, with one recording
 * View that implements all three view interfaces. The card for hw108 loads first, and the
 * submission is built from that card's big and small question ids. The report is then fetched and
 * checked against the answers that were sent. Each step awaits its own field or the shared error
 * field and asserts no error before going on, so the steps must run in this order.
 */
package com.iflytek.icola.student.modules.answer_card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_common.LibCommonTestServer;
import com.iflytek.icola.student.modules.answer_card.iview.IAnswerCardDoWorkView;
import com.iflytek.icola.student.modules.answer_card.iview.IAnswerCardWorkDetailView;
import com.iflytek.icola.student.modules.answer_card.presenter.AnswerCardDoWorkPresenter;
import com.iflytek.icola.student.modules.answer_card.presenter.AnswerCardWorkReportDetailPresenter;
import com.iflytek.icola.student.modules.answer_card.presenter.SubmitAnswerCardWorkPresenter;
import com.iflytek.icola.student.modules.answer_card.vo.response.AnswerCardDoWorkResponse;
import com.iflytek.icola.student.modules.answer_card.vo.response.AnswerCardWorkReportDetailResponse;
import com.iflytek.icola.student.modules.speech_homework.iview.ISubmitWorkView;
import com.iflytek.icola.student.modules.speech_homework.vo.response.SubmitWorkResponse;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import stubserver.StubServer;

/**
 * An answer card from the server: the card's questions load grouped by kind, the answers go in
 * as the answer screen sends them, and the report marks them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AnswerCardJobTest {
    /**
     * The answer card on the stub server that all three calls use.
     */
    private static final String WORK_ID = "hw108";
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
    public void loadsAnswersAndMarksTheCard() throws Exception {
        View view = new View();
        new AnswerCardDoWorkPresenter(view).doAnswerCardWork(view.getContext(), WORK_ID);
        LibCommonTestServer.await(() -> view.card != null || view.error != null);
        assertNull(view.error);
        // Expected card layout: two big questions. The first, of type 020300, holds three small
        // questions, and the first of these has 4 options. The second, of type 020307, starts out
        // not complete.
        List<AnswerCardDoWorkResponse.DataBean.QuesBeanX> bigs = view.card.getData().getQues();
        assertEquals(2, bigs.size());
        assertEquals("020300", bigs.get(0).getQtype());
        assertEquals(3, bigs.get(0).getQues().size());
        assertEquals(4, bigs.get(0).getQues().get(0).getOptionNum());
        assertEquals("020307", bigs.get(1).getQtype());
        assertFalse(bigs.get(1).getQues().get(0).isHasComplete());

        // Right, right, wrong, right: the answer key is A, C, D and T.
        String[][] answers = {{"A", "C", "B"}, {"T"}};
        // The payload mirrors the card: each big question carries its id, qType and small
        // questions, and each small question carries its id, ignore false and its answer.
        // answers[b][s] follows the loop indexes, so its shape must match the card's 3 and 1 small
        // questions.
        JSONArray root = new JSONArray();
        for (int b = 0; b < bigs.size(); b++) {
            JSONArray smalls = new JSONArray();
            for (int s = 0; s < bigs.get(b).getQues().size(); s++) {
                // Only the first big question holds choices; their answers are sent wrapped in a
                // JSON array, while the judgement's "T" is sent as a plain string.
                boolean choice = b == 0;
                smalls.put(new JSONObject().put("id", bigs.get(b).getQues().get(s).getId()).put("ignore", false)
                        .put("answer", choice ? new JSONArray().put(answers[b][s]) : answers[b][s]));
            }
            root.put(new JSONObject().put("id", bigs.get(b).getId()).put("qType", bigs.get(b).getQtype()).put("ques", smalls));
        }
        // The card array is wrapped as the value of "ques" and sent as a JSON string.
        new SubmitAnswerCardWorkPresenter(view).submitWork(view.getContext(), WORK_ID, new JSONObject().put("ques", root).toString());
        LibCommonTestServer.await(() -> view.submitted != null || view.error != null);
        assertNull(view.error);
        assertTrue(view.submitted.isOK());

        new AnswerCardWorkReportDetailPresenter(view).getAnswerCardDetail(view.getContext(), WORK_ID);
        LibCommonTestServer.await(() -> view.report != null || view.error != null);
        assertNull(view.error);
        AnswerCardWorkReportDetailResponse.DataBean report = view.report.getData();
        // Worked numbers: the answers A, C, B and T against the key A, C, D and T give 3 right out
        // of 4, a rate of 3 / 4 = 0.75; the third choice, at index 2, is the wrong one.
        assertEquals(4, report.getQueCount());
        assertEquals(3, report.getSumRight());
        assertEquals(0.75, report.getRightRate(), 1e-9);
        List<AnswerCardWorkReportDetailResponse.DataBean.QuesBean.QueBean> choices = report.getQues().get(0).getQue();
        assertTrue(choices.get(0).isRight());
        assertFalse(choices.get(2).isRight());
        // The report response must carry a positive time value.
        assertTrue(view.report.getTime() > 0);
    }

    /**
     * One recorder for all three presenters: each returned callback stores its model, and start
     * callbacks are ignored. All three error callbacks write the same field, so an error left from
     * an earlier step also ends a later wait at once.
     */
    private static class View extends LibCommonTestServer.View implements IAnswerCardDoWorkView, ISubmitWorkView, IAnswerCardWorkDetailView {
        AnswerCardDoWorkResponse card;
        SubmitWorkResponse submitted;
        AnswerCardWorkReportDetailResponse report;
        ApiException error;

        @Override
        public void onAnswerCardDoWorkStart() {
        }

        @Override
        public void onAnswerCardDoWorkReturned(AnswerCardDoWorkResponse model) {
            card = model;
        }

        @Override
        public void onAnswerCardDoWorkError(ApiException e) {
            error = e;
        }

        @Override
        public void onSubmitWorkStart() {
        }

        @Override
        public void onSubmitWorkReturned(SubmitWorkResponse returned) {
            submitted = returned;
        }

        @Override
        public void onSubmitWorkError(ApiException e) {
            error = e;
        }

        @Override
        public void onGetAnswerCardWorkDetailStart() {
        }

        @Override
        public void onGetAnswerCardWorkDetailReturned(AnswerCardWorkReportDetailResponse model) {
            report = model;
        }

        @Override
        public void onGetAnswerCardWorkDetailError(ApiException e) {
            error = e;
        }
    }
}
