/*
 * Posts a comment on an entry and reports to the view in order: start, then the returned body or
 * the error. There are two overloads that differ only in whether a schoolId goes into the
 * SendCommentRequest. Each overload builds its request, has HitWorkServiceManager.sendComment wrap
 * it, sends it through NetWorks and observes it with an MvpSafetyObserver around the view. On
 * success each one also returns the comment text it sent.
 */
package com.iflytek.icola.clock_homework.presenter;

import com.iflytek.icola.clock_homework.HitWorkServiceManager;
import com.iflytek.icola.clock_homework.iview.ISendCommentView;
import com.iflytek.icola.clock_homework.model.request.SendCommentRequest;
import com.iflytek.icola.clock_homework.model.response.SendCommentResponse;
import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;

import io.reactivex.Observable;
import retrofit2.adapter.rxjava2.Result;

public class SendCommentPresenter extends BasePresenter<ISendCommentView> {
    public SendCommentPresenter(ISendCommentView iSendCommentView) {
        super(iSendCommentView);

    }

    /**
     * Four-argument form: the request is built without a school id, and the rest of the flow
     * matches the five-argument overload.
     */
    public void sendComment(String token, int userId, String content, int entryId) {
        // The start callback is skipped when no view is attached, but the comment is still sent.
        if (!isDetached()) {
            mView.get().onSendCommentStart();
        }
        SendCommentRequest request = new SendCommentRequest(token, userId, content, entryId);
        Observable<Result<SendCommentResponse>> observable = HitWorkServiceManager.sendComment(request);
        NetWorks.getInstance().commonSendRequest(observable).subscribe(new MvpSafetyObserver<Result<SendCommentResponse>>(mView) {
            @Override
            protected void onSuccess(retrofit2.adapter.rxjava2.Result<SendCommentResponse> result) {
                // content is captured by the anonymous observer and passed back with the body. The
                // view thus gets both the server reply and the text it submitted, without storing
                // the text itself.
                mView.get().onSendCommentReturned(result.response().body(), content);
            }

            @Override
            public void onError(ApiException exception) {
                // The ApiException is forwarded unchanged, and the submitted content is not passed
                // along on failure.
                mView.get().onSendCommentError(exception);
            }

            @Override
            protected void onDone() {

            }
        });
    }

    /**
     * Five-argument form: schoolId goes into the request through the five-argument
     * SendCommentRequest constructor, and every callback matches the four-argument overload.
     */
    public void sendComment(String token, int userId, String content, int entryId, int schoolId) {
        if (!isDetached()) {
            mView.get().onSendCommentStart();
        }
        SendCommentRequest request = new SendCommentRequest(token, userId, content, entryId, schoolId);
        Observable<Result<SendCommentResponse>> observable = HitWorkServiceManager.sendComment(request);
        NetWorks.getInstance().commonSendRequest(observable).subscribe(new MvpSafetyObserver<Result<SendCommentResponse>>(mView) {
            @Override
            protected void onSuccess(retrofit2.adapter.rxjava2.Result<SendCommentResponse> result) {
                // As in the other overload, the captured content travels back together with the
                // deserialized SendCommentResponse.
                mView.get().onSendCommentReturned(result.response().body(), content);
            }

            @Override
            public void onError(ApiException exception) {
                mView.get().onSendCommentError(exception);
            }

            @Override
            protected void onDone() {

            }
        });
    }
}
