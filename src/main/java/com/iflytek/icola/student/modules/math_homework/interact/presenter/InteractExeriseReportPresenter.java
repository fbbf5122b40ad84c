/*
 * Fetches the interact exercise report for a work id and an answers string and hands it to the
 * report view. The view is told that loading started, the request goes through NetWorks, and then
 * either the response body or the ApiException is passed back.
 */
package com.iflytek.icola.student.modules.math_homework.interact.presenter;

import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.student.modules.math_homework.interact.ivew.IInteractExerciseReportView;
import com.iflytek.icola.student.modules.math_homework.interact.manager.InteractExerciseServiceManager;
import com.iflytek.icola.student.modules.math_homework.interact.model.request.InteractExerciseReportRequest;
import com.iflytek.icola.student.modules.math_homework.interact.model.response.InteractExerciseReportResponse;

import retrofit2.adapter.rxjava2.Result;

public class InteractExeriseReportPresenter extends BasePresenter<IInteractExerciseReportView> {

    public InteractExeriseReportPresenter(IInteractExerciseReportView view) {
        super(view);
    }

    /**
     * The start callback fires before the request is built, so the view enters its loading state
     * first. Only the body of the Result reaches onInteractExerciseReportReturned.
     */
    public void requestInteractExerciseReportData(final String workId, final String answers) {
        mView.get().onInteractExerciseReportStart();
        InteractExerciseReportRequest request = new InteractExerciseReportRequest(workId, answers);
        NetWorks.getInstance().commonSendRequest(InteractExerciseServiceManager.getInteractExerciseReportData(request)).subscribe(new MvpSafetyObserver<Result<InteractExerciseReportResponse>>(mView) {
            @Override
            protected void onSuccess(Result<InteractExerciseReportResponse> result) {
                mView.get().onInteractExerciseReportReturned(result.response().body());
            }

            @Override
            public void onError(ApiException apiException) {
                mView.get().onInteractExerciseReportError(apiException);
            }

            // Empty, so the view gets no final callback and must end its loading state in both the
            // returned and the error handler.
            @Override
            protected void onDone() {

            }
        });
    }

}
