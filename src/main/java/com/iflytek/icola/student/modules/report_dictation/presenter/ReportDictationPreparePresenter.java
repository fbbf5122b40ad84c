/*
 * Fetches the preparation data for a report-dictation work item, identified by work id and class
 * id, and passes the start, the response body or an ApiException to the view. The request goes
 * through the shared NetWorks sender and is observed by an MvpSafetyObserver bound to the view.
 */
package com.iflytek.icola.student.modules.report_dictation.presenter;

import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.student.modules.report_dictation.iview.IReportDictationPrepareView;
import com.iflytek.icola.student.modules.report_dictation.manager.ReportDictationPrepareServiceManager;
import com.iflytek.icola.student.modules.report_dictation.vo.request.ReportDictationPrepareRequest;
import com.iflytek.icola.student.modules.report_dictation.vo.response.ReportDictationPrepareResponse;

import retrofit2.adapter.rxjava2.Result;

public class ReportDictationPreparePresenter extends BasePresenter<IReportDictationPrepareView> {
    public ReportDictationPreparePresenter(IReportDictationPrepareView view) {
        super(view);
    }

    public void getReportDictationPrepareWorkData(String workId, String classId) {
        // mView.get() is used directly here, so the view must be attached when this is called.
        mView.get().onReportDictationPrepareStart();
        ReportDictationPrepareRequest prepareRequest = new ReportDictationPrepareRequest(workId, classId);
        NetWorks.getInstance()
                .commonSendRequest(ReportDictationPrepareServiceManager.getReportDictationPrepareWork(
                        prepareRequest))
                .subscribe(new MvpSafetyObserver<Result<ReportDictationPrepareResponse>>(mView) {
                    @Override
                    protected void onSuccess(Result<ReportDictationPrepareResponse> response) {
                        // A Result with no HTTP response, which is how the RxJava adapter wraps a
                        // transport failure, is dropped: neither the success nor the error
                        // callback fires.
                        if (response.response() == null) {
                            return;
                        }

                        // For a non-2xx status Retrofit gives a null body, and it is passed on as
                        // is.
                        ReportDictationPrepareResponse body = response.response().body();
                        mView.get().onReportDictationPrepareReturned(body);
                    }

                    @Override
                    protected void onDone() {
                    }

                    @Override
                    public void onError(ApiException e) {
                        // Failures that MvpSafetyObserver turns into ApiException reach the view
                        // through this callback.
                        mView.get().onReportDictationPrepareError(e);
                    }
                });
    }
}
