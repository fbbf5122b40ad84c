/*
 * Sends a delete-record request for a user and reports to the view in order: start, then the
 * returned body or the error. Only a token and a user id go into the DelRecordRequest.
 * HitWorkServiceManager wraps that request as an observable, and NetWorks sends it. An
 * MvpSafetyObserver created with the presenter's view reference handles the outcome.
 */
package com.iflytek.icola.clock_homework.presenter;

import com.iflytek.icola.clock_homework.HitWorkServiceManager;
import com.iflytek.icola.clock_homework.iview.IDelRecordView;
import com.iflytek.icola.clock_homework.model.request.DelRecordRequest;
import com.iflytek.icola.clock_homework.model.response.DelRecordResponse;
import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;

import io.reactivex.Observable;
import retrofit2.adapter.rxjava2.Result;

public class DelRecordPresenter extends BasePresenter<IDelRecordView> {
    public DelRecordPresenter(IDelRecordView iDelRecordView) {
        super(iDelRecordView);
    }

    public void delRecord(String token, int userId) {
        // The start callback is guarded by the attachment check, but the request is built and sent
        // whether or not a view is attached.
        if (!isDetached()) {
            mView.get().onDelRecordStart();
        }
        DelRecordRequest request = new DelRecordRequest(token, userId);
        Observable<Result<DelRecordResponse>> observable = HitWorkServiceManager.delRecord(request);
        NetWorks.getInstance().commonSendRequest(observable).subscribe(new MvpSafetyObserver<Result<DelRecordResponse>>(mView) {
            @Override
            protected void onSuccess(retrofit2.adapter.rxjava2.Result<DelRecordResponse> result) {
                // The view receives the deserialized DelRecordResponse body, passed through as is.
                mView.get().onDelRecordReturned(result.response().body());
            }

            @Override
            protected void onDone() {

            }

            @Override
            public void onError(ApiException exception) {
                // Errors reach the view as the ApiException produced by the networking layer.
                mView.get().onDelRecordError(exception);
            }
        });

    }
}
