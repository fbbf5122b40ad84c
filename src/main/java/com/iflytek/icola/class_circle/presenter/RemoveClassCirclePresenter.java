/*
 * Deletes a class-circle post by id on the server and relays the result to the attached view.
 * removeClassCircle calls the start callback when a view is attached and wraps the id in a
 * RemoveClassCircleRequest. It then subscribes an MvpSafetyObserver that passes either the
 * RemoveClassCircleResponse body or the ApiException to the view.
 */
package com.iflytek.icola.class_circle.presenter;

import com.iflytek.icola.class_circle.iview.IRemoveClassCircleView;
import com.iflytek.icola.class_circle.model.request.RemoveClassCircleRequest;
import com.iflytek.icola.class_circle.model.response.RemoveClassCircleResponse;
import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.lib_common.HomeWorkServiceManager;

import retrofit2.adapter.rxjava2.Result;

public class RemoveClassCirclePresenter extends BasePresenter<IRemoveClassCircleView> {
    public RemoveClassCirclePresenter(IRemoveClassCircleView iView) {
        super(iView);
    }

    public void removeClassCircle(String circleId) {
        if (!isDetached()) {
            mView.get().onRemoveClassCircleStart();
        }
        RemoveClassCircleRequest request = new RemoveClassCircleRequest(circleId);
        NetWorks.getInstance().commonSendRequest(HomeWorkServiceManager.removeClassCircle(request))
                .subscribe(new MvpSafetyObserver<Result<RemoveClassCircleResponse>>(mView) {
                    @Override
                    protected void onSuccess(Result<RemoveClassCircleResponse> result) {
                        // The view gets just the decoded body and no circle id, so any local
                        // removal of the post has to use the id the caller already holds.
                        mView.get().onRemoveClassCircleReturned(result.response().body());
                    }

                    @Override
                    public void onError(ApiException e) {
                        mView.get().onRemoveClassCircleError(e);
                    }

                    @Override
                    protected void onDone() {

                    }
                });
    }
}
