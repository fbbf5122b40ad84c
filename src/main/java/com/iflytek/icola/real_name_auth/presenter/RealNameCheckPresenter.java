/*
 * Drives the real-name check request for an IRealNameCheckView, mirroring the authentication
 * presenter. It calls start, builds the request from a callback URL, sends it through NetWorks,
 * then passes the reply body or the ApiException to the view.
 */
package com.iflytek.icola.real_name_auth.presenter;

import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.real_name_auth.RealNameCheckResponse;
import com.iflytek.icola.real_name_auth.iview.IRealNameCheckView;
import com.iflytek.icola.real_name_auth.mananger.RealNameAuthManager;
import com.iflytek.icola.real_name_auth.request.RealNameCheckRequest;

import retrofit2.adapter.rxjava2.Result;

public class RealNameCheckPresenter extends BasePresenter<IRealNameCheckView> {

    /**
     * 构造函数，必须回传View接口对象
     *
     * @param iView
     */
    public RealNameCheckPresenter(IRealNameCheckView iView) {
        super(iView);
    }

    /**
     * Sends the check request through RealNameAuthManager.getRealNameCheck, not the authentication
     * endpoint; callbackUrl goes into RealNameCheckRequest unchanged.
     */
    public void getRealNameAuth(String callbackUrl) {
        mView.get().onRealNameCheckStart();

        RealNameCheckRequest request = new RealNameCheckRequest(callbackUrl);
        NetWorks.getInstance()
                .commonSendRequest(RealNameAuthManager.getRealNameCheck(request))
                .subscribe(new MvpSafetyObserver<Result<RealNameCheckResponse>>(mView) {
                    @Override
                    protected void onSuccess(Result<RealNameCheckResponse> response) {
                        // body() is null for a non-successful HTTP status, so the view must handle
                        // a null reply.
                        mView.get().onRealNameCheckReturned(response.response().body());
                    }

                    @Override
                    public void onError(ApiException exception) {
                        // ApiException as produced by the shared observer is passed through
                        // untouched.
                        mView.get().onRealNameCheckError(exception);
                    }

                    @Override
                    protected void onDone() {
                    }
                });
    }
}
