/*
 * Drives the real-name authentication request for an IRealNameAuthView. It announces the start and
 * builds the request from the callback URL. It sends the request via NetWorks and
 * RealNameAuthManager, then hands the reply body or the ApiException back to the view.
 */
package com.iflytek.icola.real_name_auth.presenter;

import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.real_name_auth.RealNameAuthResponse;
import com.iflytek.icola.real_name_auth.iview.IRealNameAuthView;
import com.iflytek.icola.real_name_auth.mananger.RealNameAuthManager;
import com.iflytek.icola.real_name_auth.request.RealNameAuthRequest;

import retrofit2.adapter.rxjava2.Result;

public class RealNameAuthPresenter extends BasePresenter<IRealNameAuthView> {

    /**
     * 构造函数，必须回传View接口对象
     *
     * @param iView
     */
    public RealNameAuthPresenter(IRealNameAuthView iView) {
        super(iView);
    }

    /**
     * The start callback runs synchronously before the request object is even built; callbackUrl
     * is passed into RealNameAuthRequest unchanged.
     */
    public void getRealNameAuth(String callbackUrl) {
        mView.get().onRealNameAuthStart();

        RealNameAuthRequest request = new RealNameAuthRequest(callbackUrl);
        NetWorks.getInstance()
                .commonSendRequest(RealNameAuthManager.getRealNameAuth(request))
                .subscribe(new MvpSafetyObserver<Result<RealNameAuthResponse>>(mView) {
                    @Override
                    protected void onSuccess(Result<RealNameAuthResponse> response) {
                        // body() is null for a non-successful HTTP status, so the view may receive
                        // null instead of a reply carrying one of the response codes.
                        mView.get().onRealNameAuthReturned(response.response().body());
                    }

                    @Override
                    public void onError(ApiException exception) {
                        // Errors reach the view as ApiException as produced by the shared
                        // observer, not as raw throwables.
                        mView.get().onRealNameAuthError(exception);
                    }

                    @Override
                    protected void onDone() {
                    }
                });
    }
}
