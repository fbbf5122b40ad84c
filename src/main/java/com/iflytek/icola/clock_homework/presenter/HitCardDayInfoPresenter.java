/*
 * Loads the hit card summary for one date, user and class. It calls onHitCardDayInfoGetStart, then
 * sends the request and reports either the response body or the ApiException to the view. The
 * request is built, wrapped by HitWorkServiceManager.getHitCardDayInfo and sent through NetWorks.
 * The answer is delivered through an MvpSafetyObserver that holds the presenter's view reference.
 */
package com.iflytek.icola.clock_homework.presenter;

import com.iflytek.icola.clock_homework.HitWorkServiceManager;
import com.iflytek.icola.clock_homework.iview.IHitCardDayInfoView;
import com.iflytek.icola.clock_homework.model.request.HitCardDayInfoRequest;
import com.iflytek.icola.clock_homework.model.response.HitCardDayInfoResponse;
import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;

import io.reactivex.Observable;
import retrofit2.adapter.rxjava2.Result;

public class HitCardDayInfoPresenter extends BasePresenter<IHitCardDayInfoView> {
    public HitCardDayInfoPresenter(IHitCardDayInfoView iHitCardDayInfoView) {
        super(iHitCardDayInfoView);
    }

    public void startGetHitCardDayInfo(String date, String userId, String classId) {
        // The start callback goes through mView.get() with no attachment check before it.
        mView.get().onHitCardDayInfoGetStart();
        // The request constructor takes classId, date, userId, a different order from this
        // method's date, userId, classId parameters. For example, call arguments ("d", "u", "c")
        // become new HitCardDayInfoRequest("c", "d", "u").
        HitCardDayInfoRequest hitCardDayInfoRequest = new HitCardDayInfoRequest(classId, date,
                userId);
        Observable<Result<HitCardDayInfoResponse>> observable = HitWorkServiceManager
                .getHitCardDayInfo(hitCardDayInfoRequest);
        NetWorks.getInstance().commonSendRequest(observable).subscribe(
                new MvpSafetyObserver<Result<HitCardDayInfoResponse>>(mView) {
                    @Override
                    protected void onSuccess(Result<HitCardDayInfoResponse> result) {
                        // The deserialized HitCardDayInfoResponse body is handed on without
                        // changes.
                        mView.get().onHitCardDayInfoGetSuc(result.response().body());
                    }

                    @Override
                    public void onError(ApiException exception) {
                        // The ApiException from the network layer is passed to
                        // onHitCardDayInfoGetFai as is.
                        mView.get().onHitCardDayInfoGetFai(exception);
                    }

                    @Override
                    protected void onDone() {
                    }
                });
    }
}
