package com.iflytek.icola.clock_homework.presenter;

import com.iflytek.icola.clock_homework.HitWorkServiceManager;
import com.iflytek.icola.clock_homework.iview.ISetRecordLikeView;
import com.iflytek.icola.clock_homework.model.request.SetRecordLikeRequest;
import com.iflytek.icola.clock_homework.model.response.SetRecordLikeResponse;
import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;

import io.reactivex.Observable;
import retrofit2.adapter.rxjava2.Result;

/**
 * Sends a like action for a user with a token and reports to the view in order: start, then the
 * returned body or the error. The three arguments become a SetRecordLikeRequest.
 * HitWorkServiceManager.setRecordLike wraps that request as an observable, and NetWorks sends it.
 * An MvpSafetyObserver holding the presenter's view reference routes the outcome back.
 */
public class SetRecordLikePresenter extends BasePresenter<ISetRecordLikeView> {
    public SetRecordLikePresenter(ISetRecordLikeView iSetRecordLikeView) {
        super(iSetRecordLikeView);
    }

    /**
     * action is an int passed into the request as given, with no range check in this method.
     */
    public void setRecordLike(String token, int userId, int action) {
        // The start notice depends on the view being attached, but the request is sent regardless.
        if (!isDetached()) {
            mView.get().onSetRecordLikeStart();
        }
        SetRecordLikeRequest request = new SetRecordLikeRequest(token, userId, action);
        Observable<Result<SetRecordLikeResponse>> observable = HitWorkServiceManager.setRecordLike(request);
        NetWorks.getInstance().commonSendRequest(observable).subscribe(new MvpSafetyObserver<Result<SetRecordLikeResponse>>(mView) {
            @Override
            protected void onSuccess(retrofit2.adapter.rxjava2.Result<SetRecordLikeResponse> result) {
                // The deserialized SetRecordLikeResponse body is handed to the view directly.
                mView.get().onSetRecordLikeReturned(result.response().body());
            }

            @Override
            public void onError(ApiException exception) {
                // Failures arrive as ApiException and are forwarded without change.
                mView.get().onSetRecordLikeError(exception);
            }

            @Override
            protected void onDone() {

            }
        });
    }
}
