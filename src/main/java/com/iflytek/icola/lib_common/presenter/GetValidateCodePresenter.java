/*
 * Asks the user service to issue a verification code for a phone number and reports progress to an
 * IGetValidateCodeView. getValidateCode notifies the view of the start only when the presenter is
 * attached, then builds the request from phone and type. It sends the observable from
 * UserServiceManager through NetWorks and forwards either the response body or the ApiException to
 * the view.
 */
package com.iflytek.icola.lib_common.presenter;

import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.lib_common.UserServiceManager;
import com.iflytek.icola.lib_common.iview.IGetValidateCodeView;
import com.iflytek.icola.lib_common.model.request.GetValidateCodeRequest;
import com.iflytek.icola.lib_common.model.response.GetValidateCodeResponse;

import io.reactivex.Observable;
import retrofit2.adapter.rxjava2.Result;

/** Description:获取验证码 */
public class GetValidateCodePresenter extends BasePresenter<IGetValidateCodeView> {

    public GetValidateCodePresenter(IGetValidateCodeView view) {
        super(view);
    }

    public void getValidateCode(String phone, int type) {
        // Only the start callback depends on attachment; the request below is built and sent in
        // either case.
        if (!isDetached()) {
            mView.get().onGetValidateCodeStart();
        }
        // type is passed through unchanged; no range check is done here.
        GetValidateCodeRequest request = new GetValidateCodeRequest(phone, type);
        Observable<Result<GetValidateCodeResponse>> observable =
                UserServiceManager.getValidateCode(request);
        NetWorks.getInstance()
                .commonSendRequest(observable)
                .subscribe(
                        new MvpSafetyObserver<Result<GetValidateCodeResponse>>(mView) {
                            @Override
                            protected void onSuccess(Result<GetValidateCodeResponse> result) {
                                // Hands the parsed body to the view; Retrofit leaves body() null
                                // for an unsuccessful HTTP response.
                                mView.get().onGetValidateCodeReturned(result.response().body());
                            }

                            @Override
                            protected void onDone() {}

                            @Override
                            public void onError(ApiException exception) {
                                mView.get().onGetValidateCodeError(exception);
                            }
                        });
    }
}
