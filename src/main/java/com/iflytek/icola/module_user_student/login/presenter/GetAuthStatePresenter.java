/*
 * Asks the server for the current user's auth state and reports progress to the view. getAuthState
 * calls onGetAuthStateStart first, then subscribes an MvpSafetyObserver to the request that
 * NetWorks sends for UserServiceManager.getAuthState. Success hands the body of the Retrofit
 * response to onGetAuthStateReturned; failure hands the ApiException to onGetAuthStateError.
 */
package com.iflytek.icola.module_user_student.login.presenter;

import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.module_user_student.UserServiceManager;
import com.iflytek.icola.module_user_student.login.iview.IGetAuthStateView;
import com.iflytek.icola.module_user_student.login.vo.response.AuthStateResponse;

import retrofit2.adapter.rxjava2.Result;

/**
 * 获取认证状态
 */
public class GetAuthStatePresenter extends BasePresenter<IGetAuthStateView> {

    public GetAuthStatePresenter(IGetAuthStateView view) {
        super(view);
    }

    /**
     * The view must be attached when this is called, since the start callback goes through
     * mView.get() with no null check.
     */
    public void getAuthState() {
        mView.get().onGetAuthStateStart();

        NetWorks.getInstance().commonSendRequest(UserServiceManager.getAuthState())
                .subscribe(new MvpSafetyObserver<Result<AuthStateResponse>>(mView) {
                    @Override
                    protected void onSuccess(Result<AuthStateResponse> result) {
                        // The result is delivered only while the view is still present when the
                        // response arrives.
                        if (mView.get() != null) {
                            mView.get().onGetAuthStateReturned(result.response().body());
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        mView.get().onGetAuthStateError(e);
                    }

                    @Override
                    protected void onDone() {

                    }
                });
    }
}
