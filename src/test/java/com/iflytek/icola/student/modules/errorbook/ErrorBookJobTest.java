/*
 * Exercises the two error-book presenters directly against the test server, with no screens
 * involved. A nested View implements both callback interfaces and records each response or error
 * in its fields. Every request is followed by LibCommonTestServer.await on the field that request
 * fills, so the next request starts only after the previous callback has run. The book field is
 * cleared before the second fetch, so that wait sees the new answer instead of the first one.
 */
package com.iflytek.icola.student.modules.errorbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_common.LibCommonTestServer;
import com.iflytek.icola.student.modules.errorbook.iview.IGetStuErrorBookView;
import com.iflytek.icola.student.modules.errorbook.iview.ISetMasterView;
import com.iflytek.icola.student.modules.errorbook.presenter.GetStuErrorBookPresenter;
import com.iflytek.icola.student.modules.errorbook.presenter.SetMasterPresenter;
import com.iflytek.icola.student.modules.errorbook.response.request.SetMasterRequest;
import com.iflytek.icola.student.modules.errorbook.response.response.GetStuErrorBookResponse;
import com.iflytek.icola.student.modules.errorbook.response.response.SetMasterResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/**
 * The error book: the questions the student got wrong count per subject, and marking one
 * mastered moves it over.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ErrorBookJobTest {
    private StubServer server;

    @Before
    public void startServer() {
        // A server is started for each test and stopped after it by stopServer.
        server = LibCommonTestServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void countsWrongQuestionsAndMovesMasteredOnes() {
        View view = new View();
        new GetStuErrorBookPresenter(view).getSetMaster(view.getContext());
        // Either field ends the wait. error is asserted first, so a failed call reports its
        // exception rather than failing on a null book.
        LibCommonTestServer.await(() -> view.book != null || view.error != null);
        assertNull(view.error);
        // stu001 wrote 宾纷 for 缤纷 in the dictation (Chinese, "01").
        GetStuErrorBookResponse.DataBean chinese = view.book.getData().get(0);
        assertEquals("01", chinese.getSubjectCode());
        assertEquals(1, chinese.getUnMasterNum());
        assertEquals(0, chinese.getMasterNum());

        // q102-4 is the unmastered question counted above. Marking it MASTERED should move the
        // single question from the unmastered count to the mastered count.
        new SetMasterPresenter(view).getSetMaster(view.getContext(), "q102-4", SetMasterRequest.MASTERED);
        LibCommonTestServer.await(() -> view.master != null || view.error != null);
        assertNull(view.error);
        assertTrue(view.master.isOK());

        // Cleared because the await condition below would otherwise be true at once, left over
        // from the first response.
        view.book = null;
        new GetStuErrorBookPresenter(view).getSetMaster(view.getContext());
        LibCommonTestServer.await(() -> view.book != null || view.error != null);
        assertEquals(0, view.book.getData().get(0).getUnMasterNum());
        assertEquals(1, view.book.getData().get(0).getMasterNum());
    }

    /**
     * Named View but not an Android view; the getContext it supplies to the presenters comes from
     * LibCommonTestServer.View.
     */
    private static class View extends LibCommonTestServer.View implements IGetStuErrorBookView, ISetMasterView {
        GetStuErrorBookResponse book;
        SetMasterResponse master;
        /**
         * Both presenters' error callbacks write to this one field, so a later failure overwrites
         * an earlier one; the test checks it after each call.
         */
        ApiException error;

        /**
         * The start callbacks are left empty, because only the result and error fields end the
         * waits.
         */
        @Override
        public void onGetStuErrorBookStart() {
        }

        @Override
        public void onGetStuErrorBookReturned(GetStuErrorBookResponse response) {
            book = response;
        }

        @Override
        public void onGetStuErrorBookError(ApiException e) {
            error = e;
        }

        @Override
        public void onSetMasterStart() {
        }

        @Override
        public void onSetMasterReturned(SetMasterResponse response) {
            master = response;
        }

        @Override
        public void onSetMasterError(ApiException e) {
            error = e;
        }
    }
}
