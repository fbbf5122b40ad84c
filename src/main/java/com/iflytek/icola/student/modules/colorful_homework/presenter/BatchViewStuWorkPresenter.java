/*
 * Sends one request covering a repeat id and a list of student ids, and reports its start, result
 * or error to the presenter's view. The start callback is guarded by a detach check, while the
 * network callbacks go through MvpSafetyObserver, which receives the same view reference. On
 * success the view gets the response body taken out of the Retrofit Result wrapper.
 */
package com.iflytek.icola.student.modules.colorful_homework.presenter;

import com.iflytek.icola.colorful_homework.model.request.BatchViewStuWorkRequest;
import com.iflytek.icola.colorful_homework.model.response.BatchViewStuWorkResponse;
import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.student.modules.colorful_homework.iview.IBatchViewStuWorkView;
import com.iflytek.icola.student.modules.colorful_homework.manager.CheckHomeWorkServiceManager;

import java.util.List;

import retrofit2.adapter.rxjava2.Result;

public class BatchViewStuWorkPresenter extends BasePresenter<IBatchViewStuWorkView> {

    public BatchViewStuWorkPresenter(IBatchViewStuWorkView batchViewStuWorkView) {
        super(batchViewStuWorkView);
    }

    public void batchViewStuWork(String repeatId, List<String> stuIds) {
        // When the view has detached, only the start notice is skipped; the request below is still
        // built and sent.
        if (!isDetached()) {
            mView.get().onBatchViewStuWorkStart();
        }
        BatchViewStuWorkRequest request = new BatchViewStuWorkRequest(repeatId, stuIds);

        NetWorks.getInstance()
                .commonSendRequest(CheckHomeWorkServiceManager.batchViewStuWork(request))
                .subscribe(new MvpSafetyObserver<Result<BatchViewStuWorkResponse>>(mView) {
                    @Override
                    protected void onSuccess(Result<BatchViewStuWorkResponse> batchViewStuWorkResponseResult) {
                        // The Retrofit Result wraps a Response, whose body() is handed to the view
                        // unchanged.
                        mView.get().onBatchViewStuWorkReturn(batchViewStuWorkResponseResult.response().body());
                    }

                    @Override
                    public void onError(ApiException apiException) {
                        mView.get().onBatchViewStuWorkError(apiException);
                    }

                    @Override
                    protected void onDone() {

                    }
                });
    }
}
