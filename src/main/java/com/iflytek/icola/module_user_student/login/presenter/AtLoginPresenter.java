/*
 * Sends a login request built from the given id, password and login type, and reports progress to
 * the view. getAtLogin calls onAtLoginStart first, then subscribes an MvpSafetyObserver to the
 * call that NetWorks sends. Success passes the body of the Retrofit response to onAtLoginReturned;
 * failure passes the ApiException to onAtLoginError.
 */
package com.iflytek.icola.module_user_student.login.presenter;

import android.content.Context;

import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.module_user_student.AtLoginManager;
import com.iflytek.icola.module_user_student.login.iview.IAtLoginView;
import com.iflytek.icola.module_user_student.login.vo.request.AtLoginRequest;
import com.iflytek.icola.module_user_student.login.vo.response.LoginResponse;

import retrofit2.adapter.rxjava2.Result;

public class AtLoginPresenter extends BasePresenter<IAtLoginView> {

    public AtLoginPresenter(IAtLoginView view) {
        super(view);
    }

    /**
     * The view must be attached when this is called, because onAtLoginStart is invoked through
     * mView.get() with no null check.
     */
    public void getAtLogin(Context context, String loginId, String password, int loginType){
        mView.get().onAtLoginStart();
        AtLoginRequest request = new AtLoginRequest(context, loginId, password, loginType);

        NetWorks.getInstance().commonSendRequest(AtLoginManager.getAtLogin(request))
                .subscribe(new MvpSafetyObserver<Result<LoginResponse>>(mView) {
                    @Override
                    protected void onSuccess(Result<LoginResponse> result) {
                        mView.get().onAtLoginReturned(result.response().body());
                    }

                    @Override
                    public void onError(ApiException apiException) {
                        mView.get().onAtLoginError(apiException);
                    }

                    @Override
                    protected void onDone() {

                    }
                });
    }
}
