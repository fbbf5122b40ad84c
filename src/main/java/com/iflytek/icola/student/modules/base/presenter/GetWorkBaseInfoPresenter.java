/*
 * Fetches base information for one piece of work and reports it to an IGetWorkBaseInfoView. The
 * view hears about the start, then the work id is sent through NetWorks and CommonServiceManager,
 * and an MvpSafetyObserver passes the response body or the error back to that view.
 */
package com.iflytek.icola.student.modules.base.presenter;

import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.student.modules.base.CommonServiceManager;
import com.iflytek.icola.student.modules.base.iview.IGetWorkBaseInfoView;
import com.iflytek.icola.student.modules.base.vo.request.GetWorkBaseInfoRequest;
import com.iflytek.icola.student.modules.base.vo.response.GetWorkBaseInfoResponse;

import retrofit2.adapter.rxjava2.Result;

public class GetWorkBaseInfoPresenter extends BasePresenter<IGetWorkBaseInfoView> {
    public GetWorkBaseInfoPresenter(IGetWorkBaseInfoView view) {
        super(view);
    }

    public void getWorkBaseInfo(String workId) {
        // The start callback runs synchronously before the request is built and subscribed, so the
        // view always sees it before any result callback.
        mView.get().onGetWorkBaseInfoStart();
        GetWorkBaseInfoRequest getWorkBaseInfoRequest = new GetWorkBaseInfoRequest(workId);
        NetWorks.getInstance().commonSendRequest(CommonServiceManager.getWorkBaseInfo(getWorkBaseInfoRequest))
                .subscribe(new MvpSafetyObserver<Result<GetWorkBaseInfoResponse>>(mView) {
                    @Override
                    protected void onSuccess(Result<GetWorkBaseInfoResponse> result) {
                        // The body of the Retrofit response goes to the view unchanged, so the
                        // view has to handle whatever body the response carries.
                        GetWorkBaseInfoResponse response = result.response().body();
                        mView.get().onGetWorkBaseInfoReturn(response);
                    }

                    @Override
                    public void onError(ApiException e) {
                        mView.get().onGetWorkBaseInfoError(e);
                    }

                    // Left empty because each outcome is already reported through onSuccess or
                    // onError.
                    @Override
                    protected void onDone() {

                    }
                });
    }
}
