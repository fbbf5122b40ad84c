/*
 * Submits a clock homework for a user and reports to the view in order: start, then the returned
 * body or the error. An Android Context, the token and the user id go into a
 * SubmitClockWorkRequest. HitWorkServiceManager.submitWork wraps the request as an observable, and
 * NetWorks sends it. An MvpSafetyObserver built around the presenter's view reference receives the
 * result.
 */
package com.iflytek.icola.clock_homework.presenter;

import android.content.Context;

import com.iflytek.icola.clock_homework.HitWorkServiceManager;
import com.iflytek.icola.clock_homework.iview.ISubmitClockWorkView;
import com.iflytek.icola.clock_homework.model.request.SubmitClockWorkRequest;
import com.iflytek.icola.clock_homework.model.response.SubmitClockWorkResponse;
import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;

import io.reactivex.Observable;
import retrofit2.adapter.rxjava2.Result;

public class SubmitClockWorkPresenter extends BasePresenter<ISubmitClockWorkView> {
    public SubmitClockWorkPresenter(ISubmitClockWorkView iSubmitClockWorkView) {
        super(iSubmitClockWorkView);
    }

    /**
     * The Context is handed to the request constructor and is not used anywhere else in this
     * method.
     */
    public void submitWork(Context context, String token, String userId) {
        // The start callback is called through mView.get() without an attachment check, before the
        // request is built.
        mView.get().onSubmitWorkStart();
        SubmitClockWorkRequest request = new SubmitClockWorkRequest(context, token, userId);
        Observable<Result<SubmitClockWorkResponse>> observable = HitWorkServiceManager.submitWork(request);
        NetWorks.getInstance().commonSendRequest(observable).subscribe(new MvpSafetyObserver<Result<SubmitClockWorkResponse>>(mView) {
            @Override
            protected void onSuccess(Result<SubmitClockWorkResponse> result) {
                // The deserialized SubmitClockWorkResponse body goes to the view unchanged.
                mView.get().onSubmitWorkReturned(result.response().body());
            }

            @Override
            protected void onDone() {

            }

            @Override
            public void onError(ApiException exception) {
                // The ApiException from the networking layer is passed through to
                // onSubmitWorkError.
                mView.get().onSubmitWorkError(exception);
            }
        });

    }
}
