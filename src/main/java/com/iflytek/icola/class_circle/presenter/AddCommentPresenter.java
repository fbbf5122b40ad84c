/*
 * Sends a comment on a class-circle post to the server and reports progress to the attached view.
 * The view gets a start callback, then either the response body together with the submitted text,
 * or the ApiException. The request is built from the post id, the text and an optional replied-to
 * comment id. It is sent through NetWorks with an MvpSafetyObserver bound to the same view
 * reference.
 */
package com.iflytek.icola.class_circle.presenter;

import com.iflytek.icola.class_circle.iview.IAddCommentView;
import com.iflytek.icola.class_circle.model.request.AddCommentRequest;
import com.iflytek.icola.class_circle.model.response.AddCommentResponse;
import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.lib_common.HomeWorkServiceManager;

import retrofit2.adapter.rxjava2.Result;

public class AddCommentPresenter extends BasePresenter<IAddCommentView> {
    public AddCommentPresenter(IAddCommentView iView) {
        super(iView);
    }

    /**
     * replyCommentId goes into the request unchanged. content is final so the success callback can
     * hand the same text back alongside the server's reply.
     */
    public void addComment(final String circleId, final String content, String replyCommentId) {
        if (!isDetached()) {
            mView.get().onAddCommentStart();
        }
        AddCommentRequest request = new AddCommentRequest(circleId, content, replyCommentId);
        NetWorks.getInstance().commonSendRequest(HomeWorkServiceManager.addComment(request))
                .subscribe(new MvpSafetyObserver<Result<AddCommentResponse>>(mView) {
                    @Override
                    protected void onSuccess(Result<AddCommentResponse> result) {
                        mView.get().onAddCommentReturned(result.response().body(), content);
                    }

                    @Override
                    public void onError(ApiException e) {
                        mView.get().onAddCommentError(e);
                    }

                    @Override
                    protected void onDone() {

                    }
                });
    }
}
