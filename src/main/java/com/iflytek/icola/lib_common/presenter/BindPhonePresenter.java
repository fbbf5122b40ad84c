/*
 * Presenter that sends a bind-phone request and reports start, result and error to its view. The
 * call goes through NetWorks and is observed by an MvpSafetyObserver built on the view reference.
 */
package com.iflytek.icola.lib_common.presenter;

import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.lib_common.UserServiceManager;
import com.iflytek.icola.lib_common.iview.IBindPhoneView;
import com.iflytek.icola.lib_common.model.request.BindPhoneRequest;
import com.iflytek.icola.lib_common.model.response.BindPhoneResponse;

import retrofit2.adapter.rxjava2.Result;

/**
 * 描述: bindPhone* presenter
 */

public class BindPhonePresenter extends BasePresenter<IBindPhoneView> {

    public BindPhonePresenter(IBindPhoneView view) {
        super(view);
    }

    public void bindPhone(String phone, String msgCode) {
        // Start is signalled only while a view is attached; the request is sent either way.
        if (!isDetached()) {
            mView.get().onBindPhoneStart();
        }
        BindPhoneRequest request = new BindPhoneRequest(phone, msgCode);
        // The request goes out even if the view has detached; callbacks then run through the
        // observer built on mView.
        NetWorks.getInstance().commonSendRequest(UserServiceManager.bindPhone(request))
                .subscribe(new MvpSafetyObserver<Result<BindPhoneResponse>>(mView) {
                    @Override
                    protected void onSuccess(Result<BindPhoneResponse> response) {
                        // Hands the Retrofit body straight to the view; body() is null for a
                        // non-2xx HTTP response, and that null reaches the view as is.
                        mView.get().onBindPhoneReturned(response.response().body());
                    }

                    @Override
                    public void onError(ApiException e) {
                        mView.get().onBindPhoneError(e);
                    }

                    // Nothing to clean up when the stream ends.
                    @Override
                    protected void onDone() {

                    }
                });
    }
}
