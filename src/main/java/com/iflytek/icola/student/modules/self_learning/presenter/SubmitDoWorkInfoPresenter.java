/*
 * Submits a self-learning answer payload and reports the outcome to the attached view. The method
 * named getDoWorkQuesList wraps the caller's JSON string in a SubmitDoWorkRequest without looking
 * at it. It then sends the request through the submit service call and NetWorks' common sender,
 * and routes the body or the ApiException to the view's submit callbacks.
 */
package com.iflytek.icola.student.modules.self_learning.presenter;

import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.student.modules.self_learning.SelfLearningServiceManager;
import com.iflytek.icola.student.modules.self_learning.iview.ISubmitDoWorkView;
import com.iflytek.icola.student.modules.self_learning.model.request.SubmitDoWorkRequest;
import com.iflytek.icola.student.modules.self_learning.model.response.SubmitDoWorkResponse;

import retrofit2.adapter.rxjava2.Result;

/**
 * 提交自主学习题目
 */
public class SubmitDoWorkInfoPresenter extends BasePresenter<ISubmitDoWorkView> {

    public SubmitDoWorkInfoPresenter(ISubmitDoWorkView view) {
        super(view);
    }


    public void getDoWorkQuesList(String paramJson) {
        // Signals the start synchronously so the view can block repeat input or show progress
        // before the network result comes back.
        mView.get().onSubmitDoWorkStart();
        NetWorks.getInstance().commonSendRequest(SelfLearningServiceManager.submitDoWorkInfo(new SubmitDoWorkRequest(paramJson))).subscribe(new MvpSafetyObserver<Result<SubmitDoWorkResponse>>(mView) {

            @Override
            protected void onSuccess(Result<SubmitDoWorkResponse> response) {
                // Hands over only the response body from the Retrofit Result.
                mView.get().onSubmitDoWorkSuc(response.response().body());
            }

            @Override
            public void onError(ApiException exception) {
                // The ApiException reaches the view unchanged; no retry is attempted here.
                mView.get().onSubmitDoWorkFai(exception);
            }

            // No completion work: the callbacks above cover success and failure.
            @Override
            protected void onDone() {

            }
        });
    }

}
