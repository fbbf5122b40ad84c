/*
 * Fetches the list of submissions for a work item in a class and passes the start, the
 * LookWorkResponse body or an ApiException to the view. The ids are packed into a LookWorkRequest
 * and sent through NetWorks, with an MvpSafetyObserver bound to the view handling the result.
 */
package com.iflytek.icola.student.modules.report_dictation.presenter;

import com.iflytek.icola.colorful_homework.model.request.LookWorkRequest;
import com.iflytek.icola.colorful_homework.model.response.LookWorkResponse;
import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.student.modules.report_dictation.iview.IStudentSubmitNamesDetailView;
import com.iflytek.icola.student.modules.report_dictation.manager.ReportDictationPrepareServiceManager;

import retrofit2.adapter.rxjava2.Result;

public class StudentSubmitNamesDetailPresenter extends BasePresenter<IStudentSubmitNamesDetailView> {

    public StudentSubmitNamesDetailPresenter(IStudentSubmitNamesDetailView interactor) {
        super(interactor);
    }

    public void getStudentSubmitNamesInfo(String workId, String classId) {
        // Only an attached view is told about the start; the request goes out either way.
        if (!isDetached()) {
            mView.get().onSubmitNamesDetailStart();
        }

        // The same LookWorkRequest type, taking a work id and a class id, selects the class whose
        // submissions are listed.
        LookWorkRequest submitNamesDetailRequest = new LookWorkRequest(workId, classId);
        NetWorks.getInstance()
                .commonSendRequest(ReportDictationPrepareServiceManager.getStudentSubmitNames(submitNamesDetailRequest))
                .subscribe(new MvpSafetyObserver<Result<LookWorkResponse>>(mView) {
                    @Override
                    protected void onSuccess(Result<LookWorkResponse> response) {
                        LookWorkResponse body = response.response().body();
                        // The response body is handed to the view unchanged.
                        mView.get().onSubmitNamesDetailReturn(body);
                    }

                    @Override
                    protected void onDone() {

                    }

                    @Override
                    public void onError(ApiException e) {
                        // Failures that MvpSafetyObserver turns into ApiException go to the view's
                        // error callback.
                        mView.get().onSubmitNamesDetailError(e);
                    }
                });
    }

}
