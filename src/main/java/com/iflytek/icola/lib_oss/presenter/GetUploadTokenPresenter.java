/*
 * Fetches an upload token for one file name and reports to an IGetUploadTokenView. The view hears
 * about the start first. A GetUploadTokenRequest then goes out through NetWorks and
 * OssServiceManager, and the observer sends back either the response body or an ApiException.
 */
package com.iflytek.icola.lib_oss.presenter;

import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.lib_oss.OssServiceManager;
import com.iflytek.icola.lib_oss.iview.IGetUploadTokenView;
import com.iflytek.icola.lib_oss.model.request.GetUploadTokenRequest;
import com.iflytek.icola.lib_oss.model.response.GetUploadTokenResponse;

import retrofit2.adapter.rxjava2.Result;

public class GetUploadTokenPresenter extends BasePresenter<IGetUploadTokenView> {

    public GetUploadTokenPresenter(IGetUploadTokenView iView) {
        super(iView);
    }

    public void getUploadToken(String fileName) {
        // The start callback is sent synchronously, before the network call is set up.
        mView.get().onGetUploadTokenStart();

        GetUploadTokenRequest request = new GetUploadTokenRequest(fileName);
        NetWorks.getInstance().commonSendRequest(OssServiceManager.getUploadToken(request))
                .subscribe(new MvpSafetyObserver<Result<GetUploadTokenResponse>>(mView) {
            @Override
            protected void onSuccess(Result<GetUploadTokenResponse> result) {
                // The response body is handed over as is; checking it is left to the view.
                mView.get().onGetUploadTokenReturned(result.response().body());
            }

            @Override
            public void onError(ApiException e) {
                mView.get().onGetUploadTokenError(e);
            }

            @Override
            protected void onDone() {

            }

        });
    }
}
