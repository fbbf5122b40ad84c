/*
 * Loads the comment list for one entry and reports to the attached view in order: a start
 * callback, the network call, then either the response body or the error. The four arguments go
 * into a CommentListRequest. HitWorkServiceManager turns that request into an observable, and
 * NetWorks sends it. An MvpSafetyObserver built around the same view reference receives the
 * outcome.
 */
package com.iflytek.icola.clock_homework.presenter;

import com.iflytek.icola.clock_homework.HitWorkServiceManager;
import com.iflytek.icola.clock_homework.iview.ICommentListView;
import com.iflytek.icola.clock_homework.model.request.CommentListRequest;
import com.iflytek.icola.clock_homework.model.response.CommentListResponse;
import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;

import io.reactivex.Observable;
import retrofit2.adapter.rxjava2.Result;

public class CommentListPresenter extends BasePresenter<ICommentListView> {
    public CommentListPresenter(ICommentListView iCommentListView) {
        super(iCommentListView);
    }

    public void commentList(String token, int userId, int entryId, int schoolId) {
        // The start callback runs only while a view is attached, but the request below is built
        // and sent either way.
        if (!isDetached()) {
            mView.get().onCommentListStart();
        }
        CommentListRequest request = new CommentListRequest(token, userId, entryId, schoolId);
        Observable<Result<CommentListResponse>> observable = HitWorkServiceManager.commentList(request);
        NetWorks.getInstance().commonSendRequest(observable).subscribe(new MvpSafetyObserver<Result<CommentListResponse>>(mView) {
            @Override
            protected void onSuccess(retrofit2.adapter.rxjava2.Result<CommentListResponse> result) {
                // The view gets result.response().body(), the deserialized CommentListResponse,
                // with nothing changed in this method.
                mView.get().onCommentListReturned(result.response().body());
            }

            // Completion needs no work of its own, because the success and error callbacks already
            // end the exchange for the view.
            @Override
            protected void onDone() {

            }

            @Override
            public void onError(ApiException exception) {
                // Failures arrive already wrapped as ApiException and are passed to the view as
                // they are.
                mView.get().onCommentListError(exception);
            }
        });

    }
}
