/*
 * Submits a student's answers for a report-dictation work item and passes the start, the returned
 * body or an ApiException to the view. It uses the submit call of
 * ReportDictationPrepareServiceManager and the same NetWorks and MvpSafetyObserver pattern as the
 * preparation request.
 */
package com.iflytek.icola.student.modules.report_dictation.presenter;

import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.student.modules.report_dictation.iview.IReportDictationSubmitView;
import com.iflytek.icola.student.modules.report_dictation.manager.ReportDictationPrepareServiceManager;
import com.iflytek.icola.student.modules.report_dictation.vo.request.ReportDictationSubmitRequest;
import com.iflytek.icola.student.modules.report_dictation.vo.response.ReportDictationSubmitResponse;

import retrofit2.adapter.rxjava2.Result;

public class ReportDictationSubmitPresenter extends BasePresenter<IReportDictationSubmitView> {

    public ReportDictationSubmitPresenter(IReportDictationSubmitView view) {
        super(view);
    }

    public void submitReportDictationWork(String workId, String answers) {
        // The view is told about the start synchronously, before the request is built, and must be
        // attached since mView.get() is used directly.
        mView.get().onReportDictationSubmitStart();
        // The answers travel as one string, in whatever format the caller built it.
        ReportDictationSubmitRequest submitRequest = new ReportDictationSubmitRequest(workId, answers);
        NetWorks.getInstance()
                .commonSendRequest(ReportDictationPrepareServiceManager.submitReportDictationWork(submitRequest))
                .subscribe(new MvpSafetyObserver<Result<ReportDictationSubmitResponse>>(mView) {
                    @Override
                    protected void onSuccess(Result<ReportDictationSubmitResponse> response) {
                        // A Result without an HTTP response is dropped, so the view gets neither a
                        // success nor an error callback for it.
                        if (response.response() == null) {
                            return;
                        }

                        // The body is null when the server answers with a non-2xx status, and it
                        // reaches the view unchanged.
                        ReportDictationSubmitResponse body = response.response().body();
                        mView.get().onReportDictationSubmitReturned(body);
                    }

                    @Override
                    protected void onDone() {
                    }

                    @Override
                    public void onError(ApiException e) {
                        mView.get().onReportDictationSubmitError(e);
                    }
                });
    }
}
