/*
 * Sends user feedback to the server for an IFeedBackView in two forms: a general report with
 * problem details, device data and file paths, and a shorter report tied to a session, event
 * history and task. Both overloads share one flow. If the view is gone they stop; otherwise they
 * call onFeedBackStart, build a FeedbackRequest, get the call from FeedBackManager, send it
 * through NetWorks and route the outcome to onFeedBackReturned or onFeedBackError. The view is
 * reached through mView.get() and checked again in each callback before use.
 */
package com.iflytek.icola.student.modules.feedback.presenter;

import android.content.Context;

import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.student.modules.feedback.iview.IFeedBackView;
import com.iflytek.icola.student.modules.feedback.vo.FeedBackManager;
import com.iflytek.icola.student.modules.feedback.vo.request.FeedbackRequest;
import com.iflytek.icola.student.modules.feedback.vo.response.FeedbackReSponse;

import retrofit2.adapter.rxjava2.Result;

public class FeedBackPresenter extends BasePresenter<IFeedBackView> {
    public FeedBackPresenter(IFeedBackView view) {
        super(view);
    }


    /**
     * General report: every argument goes straight into FeedbackRequest, which
     * FeedBackManager.getNewFeedback turns into the call.
     */
    public void submitFeedback(Context context, String problemContent, String category, String concatInformation, String event_name, String sessionID, String deviceID, String appVersion, String osVersion, int taskID, String taskType, String output, String inputFilePath, String outputFileDir) {
        // Without a live view there is nobody to report to, so nothing is sent and the start
        // callback does not fire.
        if (mView == null || mView.get() == null) {
            return;
        }

        mView.get().onFeedBackStart();


        FeedbackRequest feedbackRequest = new FeedbackRequest(context,problemContent, category, concatInformation, event_name, sessionID, deviceID, appVersion, osVersion, taskID, taskType, output, inputFilePath, outputFileDir);
        NetWorks.getInstance().<Result<FeedbackReSponse>>commonSendRequest(
                FeedBackManager.getNewFeedback(feedbackRequest)).subscribe(new MvpSafetyObserver<Result<FeedbackReSponse>>(mView) {
            @Override
            protected void onSuccess(Result<FeedbackReSponse> result) {
                // Rechecked because the view may have been released while the request was in
                // flight.
                if (mView.get() != null) {
                    mView.get().onFeedBackReturned(result.response().body());
                }
            }

            @Override
            public void onError(ApiException exception) {
                if (mView.get() != null) {
                    mView.get().onFeedBackError(exception);
                }
            }

            // Nothing runs on completion; the view learns the outcome only from the success or
            // error callback.
            @Override
            protected void onDone() {

            }
        });
    }

    /**
     * Short report with user text, sent through FeedBackManager.getResourceFeedback, the same call
     * builder ResourceErrorPresenter uses.
     */
    public void submitFeedback(Context context, String sessionID, String deviceID, String event_name, String eventHistories, String content, int taskID) {
        if (mView == null || mView.get() == null) {
            return;
        }

        mView.get().onFeedBackStart();


        // Uses a different FeedbackRequest constructor that carries content and task id but none
        // of the device or file fields.
        FeedbackRequest feedbackRequest = new FeedbackRequest(context,sessionID, deviceID, event_name,eventHistories,content,taskID);
        NetWorks.getInstance().<Result<FeedbackReSponse>>commonSendRequest(
                FeedBackManager.getResourceFeedback(feedbackRequest)).subscribe(new MvpSafetyObserver<Result<FeedbackReSponse>>(mView) {
            @Override
            protected void onSuccess(Result<FeedbackReSponse> result) {
                if (mView.get() != null) {
                    mView.get().onFeedBackReturned(result.response().body());
                }
            }

            @Override
            public void onError(ApiException exception) {
                if (mView.get() != null) {
                    mView.get().onFeedBackError(exception);
                }
            }

            @Override
            protected void onDone() {

            }
        });
    }
}
