/*
 * Sends a work-back request for one repeat id and reports its start, result or error to the view.
 * The start notice is sent only while the view is attached. The response body is unwrapped from
 * the Retrofit Result before reaching the view.
 */
package com.iflytek.icola.student.modules.colorful_homework.presenter;

import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.student.modules.colorful_homework.iview.IWorkBack;
import com.iflytek.icola.student.modules.colorful_homework.manager.service.WorkBackServiceManager;
import com.iflytek.icola.student.modules.colorful_homework.model.WorkBackResponse;
import com.iflytek.icola.student.modules.colorful_homework.model.request.WorkBackRequest;

import retrofit2.adapter.rxjava2.Result;

public class WorkBackPresenter extends BasePresenter<IWorkBack> {

    public WorkBackPresenter(IWorkBack workBack) {
        super(workBack);
    }

    public void workBack(String repeatId) {
        // If the view has detached, the start notice is skipped, but the request is still sent.
        if (!isDetached()) {
            mView.get().onWorkBackStart();
        }
        // The repeat id becomes the request's workId field.
        WorkBackRequest request = new WorkBackRequest(repeatId);

        NetWorks.getInstance()
                .commonSendRequest(WorkBackServiceManager.workBack(request))
                .subscribe(new MvpSafetyObserver<Result<WorkBackResponse>>(mView) {
                    @Override
                    protected void onSuccess(Result<WorkBackResponse> workBackResponseResult) {
                        // Success hands the body of the wrapped Response to the view; onDone adds
                        // nothing after it.
                        mView.get().onWorkBackReturn(workBackResponseResult.response().body());
                    }

                    @Override
                    public void onError(ApiException apiException) {
                        mView.get().onWorkBackError(apiException);
                    }

                    @Override
                    protected void onDone() {

                    }
                });
    }
}
