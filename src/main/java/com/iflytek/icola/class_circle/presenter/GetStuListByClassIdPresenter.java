/*
 * Requests the student list of a class and reports start, success with the response body, or
 * failure with the ApiException to the attached view. The request object comes from the shared
 * lib_common model. The network call goes through NetWorks with an MvpSafetyObserver built on the
 * same view reference.
 */
package com.iflytek.icola.class_circle.presenter;

import com.iflytek.icola.class_circle.iview.IGetStuListByClassIdView;
import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.lib_common.HomeWorkServiceManager;
import com.iflytek.icola.lib_common.model.request.GetStuListByClassIdRequest;
import com.iflytek.icola.lib_common.model.response.GetStuListByClassIdResponse;

import retrofit2.adapter.rxjava2.Result;

public class GetStuListByClassIdPresenter extends BasePresenter<IGetStuListByClassIdView> {
    public GetStuListByClassIdPresenter(IGetStuListByClassIdView iView) {
        super(iView);
    }

    public void getStuListByClassId(String classId) {
        // This start callback is not guarded by isDetached(), unlike the other presenters here, so
        // it runs against whatever mView.get() returns at call time.
        mView.get().onGetStuListStart();
        GetStuListByClassIdRequest request = new GetStuListByClassIdRequest(classId);
        NetWorks.getInstance().commonSendRequest(HomeWorkServiceManager.getStuListByClassId(request))
                .subscribe(new MvpSafetyObserver<Result<GetStuListByClassIdResponse>>(mView) {
                    @Override
                    protected void onSuccess(Result<GetStuListByClassIdResponse> result) {
                        mView.get().onGetStuListSuc(result.response().body());
                    }

                    @Override
                    public void onError(ApiException e) {
                        mView.get().onGetStuListFai(e);
                    }

                    @Override
                    protected void onDone() {

                    }
                });
    }
}
