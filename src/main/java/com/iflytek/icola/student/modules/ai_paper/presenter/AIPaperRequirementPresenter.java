/*
 * Loads composition homework details for a work id and user id and relays the outcome to the view.
 * showLoading is called synchronously before the request is built. The doWork observable is then
 * sent through NetWorks and observed by an MvpSafetyObserver bound to the view reference.
 */
package com.iflytek.icola.student.modules.ai_paper.presenter;

import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.student.modules.ai_paper.iview.IAiPaperRequirementView;
import com.iflytek.icola.student.modules.ai_paper.manager.AiPaperCompositionServiceManager;
import com.iflytek.icola.student.modules.ai_paper.vo.response.AIPaperDoWorkResponse;

import retrofit2.adapter.rxjava2.Result;

public class AIPaperRequirementPresenter extends BasePresenter<IAiPaperRequirementView> {


    public AIPaperRequirementPresenter(IAiPaperRequirementView view) {
        super(view);
    }

    /**
     *  通过 作业id 请求 个性化作文作业 详情
     * @param workId 作业Id
     * @param userId 用户Id
     */
    public void getCompositionHomeWorkDetail(String workId, String userId) {
        mView.get().showLoading();
        NetWorks.getInstance().commonSendRequest(AiPaperCompositionServiceManager.getDoWork(workId, userId)).subscribe(new MvpSafetyObserver<Result<AIPaperDoWorkResponse>>(mView) {
            @Override
            protected void onSuccess(Result<AIPaperDoWorkResponse> result) {
                // The body is passed on as is, so for a non-success HTTP status the view receives
                // null.
                mView.get().onCompositionHomeWorkDetail(result.response().body());
            }

            @Override
            protected void onDone() {

            }

            @Override
            public void onError(ApiException e) {
                // Errors reach the view as ApiException. No loading-end call is made here, so the
                // view clears its loading state in whichever callback it receives.
                mView.get().loadCompositionHomeWorkError(e);
            }
        });
    }
}
