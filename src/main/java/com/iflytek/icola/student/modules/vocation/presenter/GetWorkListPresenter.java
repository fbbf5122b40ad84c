/*
 * Fetches one page of a work package's homework list and reports progress to a view. It signals
 * start, builds the request, sends it through the shared NetWorks helper, and subscribes with an
 * MvpSafetyObserver tied to the view. The view then receives either the parsed body or an
 * ApiException.
 */
package com.iflytek.icola.student.modules.vocation.presenter;

import android.content.Context;

import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.student.modules.main.model.response.HomeworkListResponse;
import com.iflytek.icola.student.modules.vocation.manager.request.GetWorkListRequest;
import com.iflytek.icola.student.modules.vocation.manager.service.VocationServiceManager;
import com.iflytek.icola.student.modules.vocation.view.IGetWorkDetailListView;

import retrofit2.adapter.rxjava2.Result;

public class GetWorkListPresenter extends BasePresenter<IGetWorkDetailListView>{
    public GetWorkListPresenter(IGetWorkDetailListView mView) {
        super(mView);
    }

    public void getWorkList(Context context,String workPackageId,int page,int pageSize){
        // The view is told about the start before any request object or network call is created.
        mView.get().onGetWorkDetailStart();
        GetWorkListRequest request = new GetWorkListRequest(context,workPackageId,page,pageSize);

        NetWorks.getInstance().commonSendRequest(VocationServiceManager.getStuWorkListByPackage(request))
                .subscribe(new MvpSafetyObserver<Result<HomeworkListResponse>>(mView) {

                    @Override
                    protected void onSuccess(Result<HomeworkListResponse> responseResult) {
                        // Retrofit leaves body() null for a non-2xx response, so the view may
                        // receive null here.
                        GetWorkListPresenter.this.mView.get().onGetWorkDetailReturned(responseResult.response().body());
                    }

                    @Override
                    public void onError(ApiException apiException) {
                        // Errors reach the view as ApiException, not as the raw throwable.
                        GetWorkListPresenter.this.mView.get().onGetWorkDetailError(apiException);
                    }

                    @Override
                    protected void onDone() {

                    }
                });
    }
}
