/*
 * Runs the user certification query for an IQueryUserCertificationView in two variants. They
 * differ only in which request object is built from the context. Each call first tells the view it
 * started, then passes the RealNameAuthManager observable through NetWorks.commonSendRequest. It
 * subscribes with an MvpSafetyObserver built on the presenter's view reference, which routes the
 * body or the ApiException back to the view.
 */
package com.iflytek.icola.real_name_auth.presenter;

import android.content.Context;

import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.real_name_auth.QueryUserCertificationResponse;
import com.iflytek.icola.real_name_auth.iview.IQueryUserCertificationView;
import com.iflytek.icola.real_name_auth.mananger.RealNameAuthManager;
import com.iflytek.icola.real_name_auth.request.QueryUserCertificationRequest;
import com.iflytek.icola.real_name_auth.request.QueryUserSetCertificationRequest;

import retrofit2.adapter.rxjava2.Result;

public class QueryUserCertificationPresenter extends BasePresenter<IQueryUserCertificationView> {

    /**
     * 构造函数，必须回传View接口对象
     *
     * @param iView
     */
    public QueryUserCertificationPresenter(IQueryUserCertificationView iView) {
        super(iView);
    }

    public void queryUserCertification(Context context) {
        // The view is called without a null check, so if mView.get() returns null at this point
        // the call throws.
        mView.get().onQueryUserCertificationStart();

        QueryUserCertificationRequest request = new QueryUserCertificationRequest(context);
        NetWorks.getInstance()
                .commonSendRequest(RealNameAuthManager.queryUserCertification(request))
                .subscribe(new MvpSafetyObserver<Result<QueryUserCertificationResponse>>(mView) {
                    @Override
                    protected void onSuccess(Result<QueryUserCertificationResponse> response) {
                        // body() is null for a non-successful HTTP status, so the view must cope
                        // with a null reply.
                        mView.get().onQueryUserCertificationReturned(response.response().body());
                    }

                    @Override
                    public void onError(ApiException exception) {
                        mView.get().onQueryUserCertificationError(exception);
                    }

                    // Left empty: no extra work follows success or error.
                    @Override
                    protected void onDone() {
                    }
                });
    }

    /**
     * Same flow as queryUserCertification, but built from QueryUserSetCertificationRequest, whose
     * parameters go to the same endpoint.
     */
    public void queryUserCertificationForSet(Context context) {
        mView.get().onQueryUserCertificationStart();

        QueryUserSetCertificationRequest request = new QueryUserSetCertificationRequest(context);
        NetWorks.getInstance()
                .commonSendRequest(RealNameAuthManager.queryUserCertificationForSet(request))
                .subscribe(new MvpSafetyObserver<Result<QueryUserCertificationResponse>>(mView) {
                    @Override
                    protected void onSuccess(Result<QueryUserCertificationResponse> response) {
                        // Same null-body case as the other variant applies here.
                        mView.get().onQueryUserCertificationReturned(response.response().body());
                    }

                    @Override
                    public void onError(ApiException exception) {
                        mView.get().onQueryUserCertificationError(exception);
                    }

                    @Override
                    protected void onDone() {
                    }
                });
    }
}
