/*
 * Runs one appraisal fetch for an IUserAppraiseView. It tells the view that loading has started,
 * builds the request, passes the Retrofit Observable through the shared NetWorks sender and
 * subscribes. On success the response body goes to the view; on failure the ApiException does.
 */
package com.iflytek.icola.user_appraise.presenter;

import android.content.Context;

import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.user_appraise.iview.IUserAppraiseView;
import com.iflytek.icola.user_appraise.manager.UserAppraiseManager;
import com.iflytek.icola.user_appraise.model.UserAppraiseResponse;
import com.iflytek.icola.user_appraise.model.request.UserAppraiseRequest;

import io.reactivex.Observable;

import retrofit2.adapter.rxjava2.Result;

public class UserAppraisePresenter extends BasePresenter<IUserAppraiseView> {
    public UserAppraisePresenter(IUserAppraiseView view) {
        super(view);
    }

    public void getAppEval(Context context){
        // The start callback fires synchronously before any network work, so the view can show its
        // loading state first.
        mView.get().onUserAppraiseStart();
        UserAppraiseRequest userAppraiseRequest = new UserAppraiseRequest(context);
        Observable<Result<UserAppraiseResponse>> appEvalRequest =
                UserAppraiseManager.getAppEval(userAppraiseRequest);
        Observable<Result<UserAppraiseResponse>> observable =
                NetWorks.getInstance().commonSendRequest(appEvalRequest);
        // Subscribing is what actually starts the request. The observer gets mView so that its
        // callbacks reach the same view reference.
        observable.subscribe(new MvpSafetyObserver<Result<UserAppraiseResponse>>(mView) {
            @Override
            protected void onSuccess(Result<UserAppraiseResponse> response) {
                // The Result wraps the Retrofit response, and body() is the deserialized
                // UserAppraiseResponse handed to the view.
                UserAppraiseResponse userAppraiseResponse = response.response().body();
                mView.get().onUserAppraiseReturned(userAppraiseResponse);
            }

            @Override
            public void onError(ApiException e) {
                mView.get().onUserAppraiseError(e);
            }

            @Override
            protected void onDone() {

            }
        });
    }
}
