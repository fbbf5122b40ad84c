/*
 * Requests the mastery-feedback status of one material in a class and relays the outcome to an
 * IFeedbackStatusView. feedbackStatus tells the view the request has started and builds a
 * FeedbackStatusRequest from the class and material ids. It sends the request through NetWorks via
 * HomeWorkServiceManager, then hands the response body or the ApiException back to the view
 * through the observer's callbacks.
 */
package com.iflytek.icola.student.modules.class_circle.material.presenter;

import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.student.api_service.manager.HomeWorkServiceManager;
import com.iflytek.icola.student.modules.class_circle.material.iview.IFeedbackStatusView;
import com.iflytek.icola.student.modules.class_circle.material.model.request.FeedbackStatusRequest;
import com.iflytek.icola.student.modules.class_circle.material.model.response.FeedbackStatusResponse;

import retrofit2.adapter.rxjava2.Result;

/**
 * 获取素材反馈的掌握情况
 */
public class FeedbackStatusPresenter extends BasePresenter<IFeedbackStatusView> {

    public FeedbackStatusPresenter(IFeedbackStatusView view) {
        super(view);
    }

    public void feedbackStatus(String classId, String materialId) {
        // The start notification is skipped when the view is already detached, but the request is
        // still built and sent.
        if (!isDetached()) {
            mView.get().onFeedbackStatusStart();
        }
        FeedbackStatusRequest request = new FeedbackStatusRequest(classId, materialId);
        NetWorks.getInstance().commonSendRequest(HomeWorkServiceManager.feedbackStatus(request))
                .subscribe(new MvpSafetyObserver<Result<FeedbackStatusResponse>>(mView) {

                    @Override
                    protected void onSuccess(Result<FeedbackStatusResponse> feedbackStatusResponseResult) {
                        // Passes the parsed body taken from the Retrofit Result, not the Result
                        // itself, so the view receives a FeedbackStatusResponse.
                        FeedbackStatusPresenter.this.mView.get().onFeedbackStatusReturned(feedbackStatusResponseResult.response().body());
                    }

                    // Nothing extra happens on completion; the view learns the outcome only from
                    // the success or error callback.
                    @Override
                    protected void onDone() {
                    }

                    @Override
                    public void onError(ApiException e) {
                        FeedbackStatusPresenter.this.mView.get().onFeedbackStatusError(e);
                    }
                });
    }

}
