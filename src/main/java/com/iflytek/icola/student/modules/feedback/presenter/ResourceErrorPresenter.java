/*
 * Reports a resource error for an IResourceErrorView through the same resource-feedback call that
 * FeedBackPresenter's short overload uses. submitFeedback stops if the view is gone, fires
 * onResourceErrorStart and builds a FeedbackRequest with empty content plus the uri string. It
 * sends that request through NetWorks and passes the response body or ApiException back to the
 * view if it is still present.
 */
package com.iflytek.icola.student.modules.feedback.presenter;

import android.content.Context;

import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.student.modules.feedback.iview.IResourceErrorView;
import com.iflytek.icola.student.modules.feedback.vo.FeedBackManager;
import com.iflytek.icola.student.modules.feedback.vo.request.FeedbackRequest;
import com.iflytek.icola.student.modules.feedback.vo.response.FeedbackReSponse;

import retrofit2.adapter.rxjava2.Result;

public class ResourceErrorPresenter extends BasePresenter<IResourceErrorView> {
    public ResourceErrorPresenter(IResourceErrorView view) {
        super(view);
    }


    public void submitFeedback(Context context,String sessionID, String deviceID, String event_name, String eventHistories, int taskID, String uriStr) {
        if (mView == null || mView.get() == null) {
            return;
        }

        mView.get().onResourceErrorStart();

        // Content is an empty string here; the trailing uri string is what selects this
        // FeedbackRequest constructor over the one FeedBackPresenter uses.
        FeedbackRequest feedbackRequest = new FeedbackRequest(context,sessionID, deviceID, event_name,eventHistories,"",taskID,uriStr);
        NetWorks.getInstance().<Result<FeedbackReSponse>>commonSendRequest(
                FeedBackManager.getResourceFeedback(feedbackRequest)).subscribe(new MvpSafetyObserver<Result<FeedbackReSponse>>(mView) {
            @Override
            protected void onSuccess(Result<FeedbackReSponse> result) {
                // Checked in each callback since the view can be released while the request is
                // pending.
                if (mView.get() != null) {
                    mView.get().onResourceErrorReturned(result.response().body());
                }
            }

            @Override
            public void onError(ApiException exception) {
                if (mView.get() != null) {
                    mView.get().onResourceErrorError(exception);
                }
            }

            @Override
            protected void onDone() {

            }
        });
    }
}
