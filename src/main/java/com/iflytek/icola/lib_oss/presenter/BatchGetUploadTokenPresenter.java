/*
 * Fetches upload tokens for several files and reports the outcome to an IBatchGetUploadTokenView.
 * Each call tells the view that it started, builds a BatchGetUploadTokenRequest, and sends it
 * through NetWorks and OssServiceManager. The response body or an ApiException then goes back
 * through the view reference that BasePresenter holds.
 */
package com.iflytek.icola.lib_oss.presenter;

import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.lib_oss.OssServiceManager;
import com.iflytek.icola.lib_oss.iview.IBatchGetUploadTokenView;
import com.iflytek.icola.lib_oss.model.request.BatchGetUploadTokenRequest;
import com.iflytek.icola.lib_oss.model.response.BatchGetUploadTokenResponse;

import java.util.List;

import retrofit2.adapter.rxjava2.Result;

public class BatchGetUploadTokenPresenter extends BasePresenter<IBatchGetUploadTokenView> {

    public BatchGetUploadTokenPresenter(IBatchGetUploadTokenView iView) {
        super(iView);
    }

    public void batchGetUploadToken(List<String> fileNames) {
        batchGetUploadToken(fileNames, null);
    }

    public void batchGetUploadToken(List<String> fileNames, Integer type) {
        // The start callback runs at once, before the request is built or sent, so the view can
        // show progress even if the request later fails.
        mView.get().onBatchGetUploadTokenStart();

        BatchGetUploadTokenRequest request = new BatchGetUploadTokenRequest(fileNames, type);
        NetWorks.getInstance().commonSendRequest(OssServiceManager.batchGetUploadToken(request))
                .subscribe(new MvpSafetyObserver<Result<BatchGetUploadTokenResponse>>(mView) {
            @Override
            protected void onSuccess(Result<BatchGetUploadTokenResponse> result) {
                // Passes the body of the wrapped Retrofit response straight to the view without
                // inspecting it.
                mView.get().onBatchGetUploadTokenReturned(result.response().body());
            }

            @Override
            public void onError(ApiException e) {
                mView.get().onBatchGetUploadTokenError(e);
            }

            @Override
            protected void onDone() {

            }

        });
    }
}
