/*
 * Loads a student's work detail and reports it to an IHitWorkDetailByStuView in three stages:
 * start, then either a returned result or an error. The student id becomes a
 * HitWorkDetailByStuRequest. HitWorkServiceManager turns the request into an Observable,
 * NetWorks.commonSendRequest wraps it, and an MvpSafetyObserver bound to the presenter's view
 * delivers the outcome.
 */
package com.iflytek.icola.student.modules.clock_homework.presenter;

import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.student.modules.clock_homework.HitWorkServiceManager;
import com.iflytek.icola.student.modules.clock_homework.iview.IHitWorkDetailByStuView;
import com.iflytek.icola.student.modules.clock_homework.model.request.HitWorkDetailByStuRequest;
import com.iflytek.icola.student.modules.clock_homework.model.response.HitWorkDetailByStuResponse;

import io.reactivex.Observable;
import retrofit2.adapter.rxjava2.Result;

public class HitWorkDetailByStuPresenter extends BasePresenter<IHitWorkDetailByStuView> {

    public HitWorkDetailByStuPresenter(IHitWorkDetailByStuView baseView) {
        super(baseView);
    }

    public void hitWorkDetailByStu(String studentId) {
        // The start callback runs synchronously before the request is even built, so the view's
        // loading state is shown ahead of any success or error callback.
        mView.get().onHitWorkDetailByStuStart();
        HitWorkDetailByStuRequest request = new HitWorkDetailByStuRequest(studentId);
        Observable<Result<HitWorkDetailByStuResponse>> ob = HitWorkServiceManager.hitWorkDetailByStu(request);
        // The reassigned Observable is the one subscribed, so commonSendRequest's handling
        // applies. Subscribing to the earlier reference would bypass it.
        ob = NetWorks.getInstance().commonSendRequest(ob);

        ob.subscribe(new MvpSafetyObserver<Result<HitWorkDetailByStuResponse>>(mView) {
            @Override
            protected void onSuccess(Result<HitWorkDetailByStuResponse> hitWorkDetailByStuResponseResult) {
                // The body is HitWorkDetailByStuResponse, whose data may be null. It is passed
                // through without inspection.
                mView.get().onHitWorkDetailByStuReturned(hitWorkDetailByStuResponseResult.response().body());
            }

            @Override
            public void onError(ApiException apiException) {
                // Errors go to the view as ApiException. No retry is attempted here.
                mView.get().onHitWorkDetailByStuError(apiException);
            }

            @Override
            protected void onDone() {

            }
        });

    }
}
