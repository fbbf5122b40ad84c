/*
 * Fetches a paged work list and reports it to an IHitWorkListView. First the view is told the load
 * has started, then a HitWorkListRequest is built from the paging and filter values. The request
 * is sent through HitWorkServiceManager and NetWorks.commonSendRequest, and an MvpSafetyObserver
 * bound to the view delivers either the response body or an ApiException.
 */
package com.iflytek.icola.student.modules.clock_homework.presenter;

import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.student.modules.clock_homework.HitWorkServiceManager;
import com.iflytek.icola.student.modules.clock_homework.iview.IHitWorkListView;
import com.iflytek.icola.student.modules.clock_homework.model.request.HitWorkListRequest;
import com.iflytek.icola.student.modules.clock_homework.model.response.HitWorkListResponse;

import io.reactivex.Observable;
import retrofit2.adapter.rxjava2.Result;

public class HitWorkListPresenter extends BasePresenter<IHitWorkListView> {

    public HitWorkListPresenter(IHitWorkListView baseView) {
        super(baseView);
    }

    public void hitWorkList(int pageNo, int pageSize, int queryDays, int sort) {
        // Called before the request exists, so the start signal precedes every result or error
        // callback.
        mView.get().onHitWorkListStart();
        // pageNo, pageSize, queryDays and sort are forwarded as given, with no range or zero
        // checks here.
        HitWorkListRequest request = new HitWorkListRequest(pageNo, pageSize, queryDays, sort);
        Observable<Result<HitWorkListResponse>> ob = HitWorkServiceManager.hitWorkList(request);
        ob = NetWorks.getInstance().commonSendRequest(ob);

        ob.subscribe(new MvpSafetyObserver<Result<HitWorkListResponse>>(mView) {
            @Override
            protected void onSuccess(Result<HitWorkListResponse> hitWorkListResponseResult) {
                // The body may be null for an unsuccessful HTTP status, and it is delivered to the
                // view as is.
                mView.get().onHitWorkListReturned(hitWorkListResponseResult.response().body());
            }

            @Override
            public void onError(ApiException apiException) {
                mView.get().onHitWorkListError(apiException);
            }

            @Override
            protected void onDone() {

            }
        });

    }
}
