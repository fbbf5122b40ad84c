/*
 * Sends a request to change a user's avatar and reports progress to the attached view. The start
 * callback fires first; then the observer routes either a successful result or an ApiException to
 * the matching view callback.
 */
package com.iflytek.icola.module_user_student.avatar.presenter;

import android.content.Context;

import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.module_user_student.UserServiceManager;
import com.iflytek.icola.module_user_student.avatar.iview.ISetUserAvatarView;
import com.iflytek.icola.module_user_student.avatar.vo.request.SetUserAvatorRequest;
import com.iflytek.icola.module_user_student.avatar.vo.response.SetUserAvatarResponse;

import retrofit2.adapter.rxjava2.Result;

public class SetUserAvatarPresenter extends BasePresenter<ISetUserAvatarView> {

    public SetUserAvatarPresenter(ISetUserAvatarView view) {
        super(view);
    }

    public void setUserAvatarUrl(Context context, String userId, String filePath) {
        // The view hears of the start before the request object is built or sent.
        mView.get().onSetUserAvatarStart();
        SetUserAvatorRequest request = new SetUserAvatorRequest(context, userId, filePath);
        NetWorks.getInstance().commonSendRequest(UserServiceManager.setUserAvatorUrl(request))
                .subscribe(new MvpSafetyObserver<Result<SetUserAvatarResponse>>(mView) {
                    @Override
                    protected void onSuccess(Result<SetUserAvatarResponse> value) {
                        // Retrofit's Result wraps the HTTP response, and body() is null for an
                        // unsuccessful HTTP status; that null reaches the view unchanged.
                        SetUserAvatarResponse response = value.response().body();
                        mView.get().onSetUserAvatarReturned(response);
                    }

                    @Override
                    public void onError(ApiException e) {
                        // Failures arrive already wrapped as ApiException and are forwarded to the
                        // view without retry.
                        mView.get().onSetUserAvatarError(e);
                    }

                    @Override
                    protected void onDone() {

                    }
                });
    }


}
