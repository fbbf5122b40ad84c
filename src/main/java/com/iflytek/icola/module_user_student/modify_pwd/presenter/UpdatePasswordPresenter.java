/*
 * Sends the password-change request and relays its outcome to the view. updatePassword first tells
 * the view to show progress. It then encrypts both passwords with CipherUtil.desEncrypt into an
 * UpdatePasswordRequest and subscribes to the call made through NetWorks. A successful result may
 * carry a new token, which is saved on the logged-in user before the view sees the response.
 */
package com.iflytek.icola.module_user_student.modify_pwd.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.lib_utils.CipherUtil;
import com.iflytek.icola.module_user_student.UserManager;
import com.iflytek.icola.module_user_student.UserServiceManager;
import com.iflytek.icola.module_user_student.modify_pwd.iview.IUpdatePasswordView;
import com.iflytek.icola.module_user_student.modify_pwd.vo.request.UpdatePasswordRequest;
import com.iflytek.icola.module_user_student.modify_pwd.vo.response.UpdatePasswordResponse;

import retrofit2.adapter.rxjava2.Result;

public class UpdatePasswordPresenter extends BasePresenter<IUpdatePasswordView> {
    public UpdatePasswordPresenter(IUpdatePasswordView view) {
        super(view);
    }

    public void updatePassword(final Context context, String userId, String oldPwd, String newPwd) {
        mView.get().onUpdatePasswordStart();
        UpdatePasswordRequest updatePasswordRequest = new UpdatePasswordRequest(context,
                userId, CipherUtil.desEncrypt(oldPwd), CipherUtil.desEncrypt(newPwd));
        NetWorks.getInstance().commonSendRequest(UserServiceManager.updatePassword(updatePasswordRequest))
                .subscribe(new MvpSafetyObserver<Result<UpdatePasswordResponse>>(mView) {
                    @Override
                    protected void onSuccess(Result<UpdatePasswordResponse> responseResult) {
                        UpdatePasswordResponse updatePasswordResponse = responseResult.response().body();
                        UpdatePasswordResponse.DataBean dataBean = updatePasswordResponse.getData();
                        // The token is saved whenever the body carries a non-empty one, regardless
                        // of response.isOK(); the view checks that afterwards.
                        if (dataBean != null && !TextUtils.isEmpty(dataBean.getToken())) {
                            UserManager.getInstance(context).updateLoggedUserToken(dataBean.getToken());
                        }
                        mView.get().onUpdatePasswordReturned(updatePasswordResponse);
                    }

                    @Override
                    public void onError(ApiException e) {
                        mView.get().onUpdatePasswordError(e);
                    }

                    @Override
                    protected void onDone() {

                    }
                });
    }
}
