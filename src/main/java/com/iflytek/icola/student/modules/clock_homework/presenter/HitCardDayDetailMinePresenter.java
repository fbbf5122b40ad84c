/*
 * Requests one day's detail record through HitWorkServiceManager and reports the result to an
 * IHitCardDayDetailView. A request built from four strings becomes an Observable, which is passed
 * through NetWorks.commonSendRequest and then subscribed with an MvpSafetyObserver tied to the
 * presenter's view reference. Unlike the other two presenters here, it does not notify the view
 * before the request starts.
 */
package com.iflytek.icola.student.modules.clock_homework.presenter;

import com.iflytek.icola.clock_homework.iview.IHitCardDayDetailView;
import com.iflytek.icola.clock_homework.model.response.HitCardDayDetailResponse;
import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.student.modules.clock_homework.HitWorkServiceManager;
import com.iflytek.icola.student.modules.clock_homework.model.request.HitWorkDetailReportMineRequest;

import io.reactivex.Observable;
import retrofit2.adapter.rxjava2.Result;

public class HitCardDayDetailMinePresenter extends BasePresenter<IHitCardDayDetailView>{
    public HitCardDayDetailMinePresenter(IHitCardDayDetailView baseView) {
        super(baseView);
    }

    public void startGetMineHitCardDayDetail(String workId, String studentId, String time, String share) {
        // The four strings are passed on unchanged, with no null or format checks here.
        HitWorkDetailReportMineRequest request = new HitWorkDetailReportMineRequest(workId, studentId, time, share);
        Observable<Result<HitCardDayDetailResponse>> ob = HitWorkServiceManager.getHitCardMineDayDetail(request);
        // Subscribing to the Observable returned here, rather than the one from the service
        // manager, is what applies commonSendRequest's handling to the call.
        ob = NetWorks.getInstance().commonSendRequest(ob);
        ob.subscribe(new MvpSafetyObserver<Result<HitCardDayDetailResponse>>(mView) {
            @Override
            protected void onSuccess(Result<HitCardDayDetailResponse> hitWorkDetailReportMineResponseResult) {
                // Hands over response().body() without checks. For an unsuccessful HTTP status
                // Retrofit gives a null body, so the view must tolerate null.
                mView.get().onHitCardDayDetailSuc(hitWorkDetailReportMineResponseResult.response().body());
            }

            @Override
            public void onError(ApiException apiException) {
                // Failures arrive already converted to ApiException and are passed straight to the
                // view.
                mView.get().onHitCardDayDetailFai(apiException);
            }

            @Override
            protected void onDone() {

            }
        });
    }
}
