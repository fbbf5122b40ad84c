/*
 * Sends a like or unlike for a resource to the homework service and reports the outcome to an
 * ISetLikeView. setLike notifies the view of the start when attached and builds a SetLikeRequest
 * from its four arguments. It tags that request with a scope work type, then sends the observable
 * from HomeWorkServiceManager through NetWorks. Either the response body or the ApiException is
 * forwarded to the view.
 */
package com.iflytek.icola.lib_common.presenter;

import com.iflytek.icola.grade_homework.OperateRightUtil;
import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.lib_common.HomeWorkServiceManager;
import com.iflytek.icola.lib_common.iview.ISetLikeView;
import com.iflytek.icola.lib_common.model.request.SetLikeRequest;
import com.iflytek.icola.lib_common.model.response.SetLikeResponse;

import io.reactivex.Observable;
import retrofit2.adapter.rxjava2.Result;

/** description:点赞/取消点赞 */
public class SetLikePresenter extends BasePresenter<ISetLikeView> {

    public SetLikePresenter(ISetLikeView view) {
        super(view);
    }

    /**
     * willApplyLikeStatus is the status to apply and goes into the request as given; this method
     * does not compare it with any current state.
     */
    public void setLike(
            String requestUserId, String resourceId, int type, int willApplyLikeStatus) {
        if (!isDetached()) {
            mView.get().onSetLikeStart();
        }
        SetLikeRequest request = new SetLikeRequest(requestUserId, resourceId, type, willApplyLikeStatus);
        // Scope work type is 1 when OperateRightUtil reports the grade homework type and 0
        // otherwise. It has to be set before the request is handed to HomeWorkServiceManager on
        // the next line.
        request.setScopeWorkType(OperateRightUtil.isGradeHomeworkType() ? 1 : 0);
        Observable<Result<SetLikeResponse>> observable = HomeWorkServiceManager.setLike(request);
        NetWorks.getInstance()
                .commonSendRequest(observable)
                .subscribe(
                        new MvpSafetyObserver<Result<SetLikeResponse>>(mView) {
                            @Override
                            protected void onSuccess(Result<SetLikeResponse> result) {
                                // Passes the parsed body to the view; body() is null when Retrofit
                                // got an unsuccessful HTTP response.
                                mView.get().onSetLikeReturned(result.response().body());
                            }

                            @Override
                            protected void onDone() {}

                            @Override
                            public void onError(ApiException exception) {
                                // Network and server failures reach the view here as ApiException,
                                // the only failure type this observer forwards.
                                mView.get().onSetLikeError(exception);
                            }
                        });
    }
}
