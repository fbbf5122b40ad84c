/*
 * Loads the question preview for one work id and passes it to the preview view. The steps are the
 * start callback, then the request through NetWorks, then either the response body or the
 * ApiException.
 */
package com.iflytek.icola.student.modules.math_homework.interact.presenter;

import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.student.modules.math_homework.interact.ivew.ITopicPreviewView;
import com.iflytek.icola.student.modules.math_homework.interact.manager.InteractExerciseServiceManager;
import com.iflytek.icola.student.modules.math_homework.interact.model.request.TopicPreviewRequest;
import com.iflytek.icola.student.modules.math_homework.interact.model.response.TopicPreviewResponse;

import retrofit2.adapter.rxjava2.Result;

public class TopicPreviewPresenter extends BasePresenter<ITopicPreviewView> {

    public TopicPreviewPresenter(ITopicPreviewView view) {
        super(view);
    }

    /**
     * onTopicPreviewStart runs before the request object is created, so the view shows loading
     * first. On success only the body of the Result is handed on, not the HTTP wrapper.
     */
    public void requestTopicPreviewData(final String workId) {
        mView.get().onTopicPreviewStart();
        TopicPreviewRequest topicPreviewRequest = new TopicPreviewRequest(workId);
        NetWorks.getInstance().commonSendRequest(InteractExerciseServiceManager.getInteractExerciseTopicPreviewData(topicPreviewRequest)).subscribe(new MvpSafetyObserver<Result<TopicPreviewResponse>>(mView) {
            @Override
            protected void onSuccess(Result<TopicPreviewResponse> result) {
                mView.get().onTopicPreviewReturned(result.response().body());
            }

            @Override
            public void onError(ApiException apiException) {
                mView.get().onTopicPreviewError(apiException);
            }

            // No final step is shared between the two paths; the view ends loading in its returned
            // or error handler.
            @Override
            protected void onDone() {

            }
        });
    }

}
