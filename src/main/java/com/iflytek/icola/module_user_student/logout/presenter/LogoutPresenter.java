/*
 * Runs the student logout call and reports its progress to an ILogoutView. logout signals the
 * start, builds a LogoutRequest, sends it through the shared NetWorks instance, and routes the
 * outcome to the view's returned or error callback.
 */
package com.iflytek.icola.module_user_student.logout.presenter;

import android.content.Context;

import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.module_user_student.UserServiceManager;
import com.iflytek.icola.module_user_student.logout.iview.ILogoutView;
import com.iflytek.icola.module_user_student.logout.vo.request.LogoutRequest;
import com.iflytek.icola.module_user_student.logout.vo.response.LogoutResponse;

import retrofit2.adapter.rxjava2.Result;

public class LogoutPresenter extends BasePresenter<ILogoutView> {
    public LogoutPresenter(ILogoutView view) {
        super(view);
    }

    public void logout(Context context, String userId) {
        // The start callback fires before the request is built or sent, so the view can react
        // before any network work begins.
        mView.get().onLogoutStart();
        LogoutRequest logoutRequest = new LogoutRequest(context, userId);
        NetWorks.getInstance().commonSendRequest(UserServiceManager.logout(logoutRequest)).subscribe(new MvpSafetyObserver<Result<LogoutResponse>>(mView) {
            @Override
            protected void onSuccess(Result<LogoutResponse> result) {
                // Only the body of the wrapped Retrofit response is passed on; the HTTP status is
                // not forwarded.
                LogoutPresenter.this.mView.get().onLogoutReturned(result.response().body());
            }

            @Override
            public void onError(ApiException exception) {
                LogoutPresenter.this.mView.get().onLogoutError(exception);
            }

            @Override
            protected void onDone() {

            }
        });
    }
}
