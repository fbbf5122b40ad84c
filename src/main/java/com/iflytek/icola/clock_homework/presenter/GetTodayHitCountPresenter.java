/*
 * Requests today's hit count for a user within a class and hands the response body to the view.
 * There is no start callback. The two string ids become a GetTodayHitCountRequest,
 * HitWorkServiceManager wraps it as an observable, and NetWorks sends it. The MvpSafetyObserver
 * built with the presenter's view reference then calls onGetTodayHitCountSuc on success.
 */
package com.iflytek.icola.clock_homework.presenter;

import com.iflytek.icola.clock_homework.HitWorkServiceManager;
import com.iflytek.icola.clock_homework.iview.IGetTodayHitCountView;
import com.iflytek.icola.clock_homework.model.request.GetTodayHitCountRequest;
import com.iflytek.icola.clock_homework.model.response.GetTodayHitCountResponse;
import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;

import io.reactivex.Observable;
import retrofit2.adapter.rxjava2.Result;

public class GetTodayHitCountPresenter extends BasePresenter<IGetTodayHitCountView> {

    public GetTodayHitCountPresenter(IGetTodayHitCountView iGetTodayHitCountView) {
        super(iGetTodayHitCountView);
    }

    /**
     * Both ids are strings here, unlike the int ids used by the comment and like presenters.
     */
    public void getTodayHitCount(String userId, String classId) {
        GetTodayHitCountRequest request = new GetTodayHitCountRequest(userId, classId);
        Observable<Result<GetTodayHitCountResponse>> observable = HitWorkServiceManager
                .getTodayHitCount(request);
        NetWorks.getInstance().commonSendRequest(observable).subscribe(
                new MvpSafetyObserver<Result<GetTodayHitCountResponse>>(mView) {
                    @Override
                    protected void onSuccess(Result<GetTodayHitCountResponse> value) {
                        // The deserialized GetTodayHitCountResponse body is passed to the view as
                        // is.
                        mView.get().onGetTodayHitCountSuc(value.response().body());
                    }

                    @Override
                    public void onError(ApiException exception) {
                    }

                    @Override
                    protected void onDone() {}
                });
    }
}
