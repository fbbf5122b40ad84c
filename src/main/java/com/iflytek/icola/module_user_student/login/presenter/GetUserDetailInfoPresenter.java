/*
 * Fetches detail info for one user and reports progress to the view. getUserDetailInfo calls
 * onGetUserDetailInfoStart first, wraps the user id in a GetUserDetailInfoRequest and passes it
 * with the caller's header map to UserServiceManager.getUserDetailInfo. NetWorks sends that call
 * and an MvpSafetyObserver receives it. Success hands the body of the Retrofit response to
 * onGetUserDetailInfoReturned; failure hands the ApiException to onGetUserDetailInfoError.
 */
package com.iflytek.icola.module_user_student.login.presenter;

import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.module_user_student.UserServiceManager;
import com.iflytek.icola.module_user_student.login.iview.IGetUserDetailInfoView;
import com.iflytek.icola.module_user_student.login.vo.request.GetUserDetailInfoRequest;
import com.iflytek.icola.module_user_student.login.vo.response.GetUserDetailInfoResponse;

import java.util.Map;

import retrofit2.adapter.rxjava2.Result;

/**
 * 获取用户详细信息
 */
public class GetUserDetailInfoPresenter extends BasePresenter<IGetUserDetailInfoView> {

    public GetUserDetailInfoPresenter(IGetUserDetailInfoView view) {
        super(view);
    }

    /**
     * The header map is passed on as given, alongside the request. The view must be attached when
     * this is called, since the start callback goes through mView.get() with no null check.
     */
    public void getUserDetailInfo(String userId, Map<String, String> headerMap) {
        mView.get().onGetUserDetailInfoStart();
        GetUserDetailInfoRequest getUserDetailInfoRequest = new GetUserDetailInfoRequest(userId);

        NetWorks.getInstance().commonSendRequest(
                UserServiceManager.getUserDetailInfo(getUserDetailInfoRequest, headerMap))
                .subscribe(new MvpSafetyObserver<Result<GetUserDetailInfoResponse>>(mView) {
                    @Override
                    protected void onSuccess(Result<GetUserDetailInfoResponse> result) {
                        // The result is delivered only while the view is still present when the
                        // response arrives.
                        if (mView.get() != null) {
                            mView.get().onGetUserDetailInfoReturned(result.response().body());
                        }
                    }

                    @Override
                    public void onError(ApiException apiException) {
                        mView.get().onGetUserDetailInfoError(apiException);
                    }

                    @Override
                    protected void onDone() {

                    }
                });
    }
}
