/*
 * Sends a phone number and a verification code to the user service's unbind call and reports the
 * outcome to an IUnBindPhoneView. unBindPhone notifies the view of the start only when attached
 * and builds the request. It sends the observable from UserServiceManager through NetWorks and
 * forwards either the response body or the ApiException to the view.
 */
package com.iflytek.icola.lib_common.presenter;

import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.lib_common.UserServiceManager;
import com.iflytek.icola.lib_common.iview.IUnBindPhoneView;
import com.iflytek.icola.lib_common.model.request.UnBindPhoneRequest;
import com.iflytek.icola.lib_common.model.response.UnBindPhoneResponse;

import io.reactivex.Observable;
import retrofit2.adapter.rxjava2.Result;

public class UnBindPhonePresenter extends BasePresenter<IUnBindPhoneView> {

    public UnBindPhonePresenter(IUnBindPhoneView view) {
        super(view);
    }

    public void unBindPhone(String phone, String validateCode) {
        // Only the start callback depends on attachment; the request is sent either way.
        if (!isDetached()) {
            mView.get().onUnBindPhoneStart();
        }
        // The code is passed as given; it is not checked against anything before sending.
        UnBindPhoneRequest request = new UnBindPhoneRequest(phone, validateCode);
        Observable<Result<UnBindPhoneResponse>> observable = UserServiceManager.unBindPhone(request);
        NetWorks.getInstance()
                .commonSendRequest(observable)
                .subscribe(
                        new MvpSafetyObserver<Result<UnBindPhoneResponse>>(mView) {
                            @Override
                            protected void onSuccess(Result<UnBindPhoneResponse> result) {
                                // body() is null for an unsuccessful HTTP response, so the view
                                // may receive null here.
                                mView.get().onUnBindPhoneReturned(result.response().body());
                            }

                            @Override
                            protected void onDone() {}

                            @Override
                            public void onError(ApiException exception) {
                                mView.get().onUnBindPhoneError(exception);
                            }
                        });
    }
}
