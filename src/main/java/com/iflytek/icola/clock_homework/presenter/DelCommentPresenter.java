/*
 * Deletes one comment by id and reports to the view in order: start, then the returned body or the
 * error. The token, user id and comment id become a DelCommentRequest. HitWorkServiceManager turns
 * it into an observable, and NetWorks sends it. An MvpSafetyObserver holding the presenter's view
 * reference delivers the result back.
 */
package com.iflytek.icola.clock_homework.presenter;

import com.iflytek.icola.clock_homework.HitWorkServiceManager;
import com.iflytek.icola.clock_homework.iview.IDelCommentView;
import com.iflytek.icola.clock_homework.model.request.DelCommentRequest;
import com.iflytek.icola.clock_homework.model.response.DelCommentResponse;
import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;

import io.reactivex.Observable;
import retrofit2.adapter.rxjava2.Result;

public class DelCommentPresenter extends BasePresenter<IDelCommentView> {
    public DelCommentPresenter(IDelCommentView iDelCommentView) {
        super(iDelCommentView);
    }

    public void delComment(String token, int userId, int commentId) {
        // The start notice is skipped when the view is detached, yet the delete request still goes
        // out.
        if (!isDetached()) {
            mView.get().onDelCommentStart();
        }
        DelCommentRequest request = new DelCommentRequest(token, userId, commentId);
        Observable<Result<DelCommentResponse>> observable = HitWorkServiceManager.delComment(request);
        NetWorks.getInstance().commonSendRequest(observable).subscribe(new MvpSafetyObserver<Result<DelCommentResponse>>(mView) {
            @Override
            protected void onSuccess(retrofit2.adapter.rxjava2.Result<DelCommentResponse> result) {
                // The deserialized DelCommentResponse body is handed over directly, without any
                // inspection here.
                mView.get().onDelCommentReturned(result.response().body());
            }

            @Override
            protected void onDone() {

            }

            @Override
            public void onError(ApiException exception) {
                // The ApiException is forwarded unchanged, so the view decides how to present the
                // failure.
                mView.get().onDelCommentError(exception);
            }
        });

    }
}
