/*
 * Submits a composition's JSON for a work id and reports start, success or failure to the view.
 * onUploadStart fires before the request is built. The submit observable then runs through
 * NetWorks with an MvpSafetyObserver tied to the view.
 */
package com.iflytek.icola.student.modules.ai_paper.presenter;

import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.student.modules.ai_paper.iview.IAiPaperUploadView;
import com.iflytek.icola.student.modules.ai_paper.manager.AiPaperCompositionServiceManager;
import com.iflytek.icola.student.modules.report_dictation.vo.response.ReportDictationSubmitResponse;

import retrofit2.adapter.rxjava2.Result;

public class AIPaperUploadPresenter extends BasePresenter<IAiPaperUploadView> {


    public AIPaperUploadPresenter(IAiPaperUploadView view) {
        super(view);
    }

    public void uploadComposition(String workId, String submitJson) {
        mView.get().onUploadStart();
        NetWorks.getInstance().commonSendRequest(AiPaperCompositionServiceManager.submitAIPaperComposition(workId, submitJson)).subscribe(new MvpSafetyObserver<Result<ReportDictationSubmitResponse>>(mView) {
            @Override
            protected void onSuccess(Result<ReportDictationSubmitResponse> result) {
                // A Result that carries an error instead of a response has a null response(), and
                // that case makes no view call, so the view sees only the earlier start signal.
                if (result.response() != null) {
                    // body() can still be null here for a non-success HTTP status.
                    mView.get().onUploadSuccess(result.response().body());
                }
            }

            @Override
            protected void onDone() {

            }

            @Override
            public void onError(ApiException e) {
                mView.get().onUploadError(e);
            }
        });
    }
}
