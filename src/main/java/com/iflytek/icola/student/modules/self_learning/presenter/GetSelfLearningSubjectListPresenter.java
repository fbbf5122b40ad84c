/*
 * Loads the list of self-learning subjects and reports it to the attached view. The request
 * carries no caller input, so each call sends the same request. The flow is start notice, service
 * call through the NetWorks common sender, then either the unwrapped body to the success callback
 * or an ApiException to the failure callback.
 */
package com.iflytek.icola.student.modules.self_learning.presenter;

import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.student.modules.self_learning.SelfLearningServiceManager;
import com.iflytek.icola.student.modules.self_learning.iview.IGetSelfLearningSubjectListView;
import com.iflytek.icola.student.modules.self_learning.model.request.GetSelfLearningSubjectListRequest;
import com.iflytek.icola.student.modules.self_learning.model.response.GetSelfLearningSubjectListResponse;

import retrofit2.adapter.rxjava2.Result;

/**
 * 获取自主学习科目列表的Presenter
 */
public class GetSelfLearningSubjectListPresenter extends BasePresenter<IGetSelfLearningSubjectListView> {


    public GetSelfLearningSubjectListPresenter(IGetSelfLearningSubjectListView view) {
        super(view);
    }


    public void getSubjectList() {
        // The start callback comes first and runs synchronously, so a loading indicator is up
        // before the asynchronous result can arrive.
        mView.get().onGetSubjectListStart();
        NetWorks.getInstance().commonSendRequest(SelfLearningServiceManager.getSelfLearningSubjectList(new GetSelfLearningSubjectListRequest())).subscribe(new MvpSafetyObserver<Result<GetSelfLearningSubjectListResponse>>(mView) {
            @Override
            protected void onSuccess(Result<GetSelfLearningSubjectListResponse> response) {
                // Only the response body from the Retrofit Result reaches the view.
                mView.get().onGetSubjectListSuc(response.response().body());
            }

            @Override
            public void onError(ApiException exception) {
                // Errors come through as ApiException, already converted by the observer, and go
                // to the view unchanged.
                mView.get().onGetSubjectListFai(exception);
            }

            // Left empty: all outcomes are handled in the two callbacks above.
            @Override
            protected void onDone() {

            }
        });
    }

}
