/*
 * Deletes one comment by id on the server and reports the result to the attached view. The view
 * gets a start callback if attached, then either the RemoveCommentResponse body or the
 * ApiException. The request goes through NetWorks and is observed by an MvpSafetyObserver built on
 * the presenter's view reference.
 */
package com.iflytek.icola.class_circle.presenter;

import com.iflytek.icola.class_circle.iview.IRemoveCommentView;
import com.iflytek.icola.class_circle.model.request.RemoveCommentRequest;
import com.iflytek.icola.class_circle.model.response.RemoveCommentResponse;
import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.lib_common.HomeWorkServiceManager;

import retrofit2.adapter.rxjava2.Result;

public class RemoveCommentPresenter extends BasePresenter<IRemoveCommentView> {
    public RemoveCommentPresenter(IRemoveCommentView iView) {
        super(iView);
    }

    public void removeComment(String commentId) {
        if (!isDetached()) {
            mView.get().onRemoveCommentStart();
        }
        RemoveCommentRequest request = new RemoveCommentRequest(commentId);
        NetWorks.getInstance().commonSendRequest(HomeWorkServiceManager.removeComment(request))
                .subscribe(new MvpSafetyObserver<Result<RemoveCommentResponse>>(mView) {
                    @Override
                    protected void onSuccess(Result<RemoveCommentResponse> result) {
                        // Only the response body is passed on, so the view has to match it with
                        // the commentId it asked to remove.
                        mView.get().onRemoveCommentReturned(result.response().body());
                    }

                    @Override
                    public void onError(ApiException e) {
                        mView.get().onRemoveCommentError(e);
                    }

                    @Override
                    protected void onDone() {

                    }
                });
    }
}
