/*
 * Fetches a user's hit work records for one date string, excluding their own records by this
 * class's name, and reports to the view. It calls the start callback unconditionally, then builds
 * a HitWorkRecordOutMineWithDateRequest from the token, user id and date. HitWorkServiceManager
 * wraps that request as an observable, and NetWorks sends it. An MvpSafetyObserver around the view
 * reference delivers either the response body or the ApiException.
 */
package com.iflytek.icola.clock_homework.presenter;

import com.iflytek.icola.clock_homework.HitWorkServiceManager;
import com.iflytek.icola.clock_homework.iview.IHitWorkRecordOutMineWithDateView;
import com.iflytek.icola.clock_homework.model.request.HitWorkRecordOutMineWithDateRequest;
import com.iflytek.icola.clock_homework.model.response.HitWorkRecordOutMineWithDateResponse;
import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;

import io.reactivex.Observable;
import retrofit2.adapter.rxjava2.Result;

public class HitWorkRecordOutMineWithDatePresenter extends BasePresenter<IHitWorkRecordOutMineWithDateView> {
    public HitWorkRecordOutMineWithDatePresenter(IHitWorkRecordOutMineWithDateView iHitWorkRecordOutMineWithDateView) {
        super(iHitWorkRecordOutMineWithDateView);
    }

    /**
     * dateStr is passed into the request as given, with no parsing or format check here.
     */
    public void getHitWorkRecordOutMineWithDate(String token, String userId, String dateStr) {
        // Unlike the comment presenters, the start notice is sent through mView.get() without an
        // isDetached guard.
        mView.get().onHitWorkRecordOutMineWithDateStart();
        HitWorkRecordOutMineWithDateRequest request = new HitWorkRecordOutMineWithDateRequest(token, userId, dateStr);
        Observable<Result<HitWorkRecordOutMineWithDateResponse>> observable = HitWorkServiceManager.getHitWorkRecordOutMineWithDate(request);
        NetWorks.getInstance().commonSendRequest(observable).subscribe(new MvpSafetyObserver<Result<HitWorkRecordOutMineWithDateResponse>>(mView) {
            @Override
            protected void onSuccess(retrofit2.adapter.rxjava2.Result<HitWorkRecordOutMineWithDateResponse> result) {
                // The view receives the deserialized response body, passed through directly.
                mView.get().onHitWorkRecordOutMineWithDateReturned(result.response().body());
            }

            @Override
            protected void onDone() {

            }

            @Override
            public void onError(ApiException exception) {
                // Errors are forwarded as the ApiException already produced by the networking
                // layer.
                mView.get().onHitWorkRecordOutMineWithDateError(exception);
            }
        });

    }
}
