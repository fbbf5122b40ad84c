/*
 * Fetches one page of comments for a class-circle post and forwards the outcome to the attached
 * view. getClassCircleComments signals the start and builds a request from the post id, page
 * number, page size and a list of integer types. It then subscribes an MvpSafetyObserver that
 * hands the response body or the ApiException back to the view.
 */
package com.iflytek.icola.class_circle.presenter;

import com.iflytek.icola.class_circle.iview.IGetClassCircleCommentsView;
import com.iflytek.icola.class_circle.model.request.GetClassCircleCommentsRequest;
import com.iflytek.icola.class_circle.model.response.GetClassCircleCommentsResponse;
import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.lib_common.HomeWorkServiceManager;

import java.util.List;

import retrofit2.adapter.rxjava2.Result;

public class GetClassCircleCommentsPresenter extends BasePresenter<IGetClassCircleCommentsView>{
    public GetClassCircleCommentsPresenter(IGetClassCircleCommentsView iView) {
        super(iView);
    }

    public void getClassCircleComments(String circleId, int pageNum, int pageSize, List<Integer> typeList) {
        // The start callback is skipped when the view is detached, but the request is still sent
        // either way.
        if (!isDetached()) {
            mView.get().onGetClassCircleCommentsStart();
        }
        GetClassCircleCommentsRequest request = new GetClassCircleCommentsRequest(circleId, pageNum, pageSize, typeList);
        NetWorks.getInstance().commonSendRequest(HomeWorkServiceManager.getClassCircleComments(request))
                .subscribe(new MvpSafetyObserver<Result<GetClassCircleCommentsResponse>>(mView) {
                    @Override
                    protected void onSuccess(Result<GetClassCircleCommentsResponse> result) {
                        // Only the body of the Retrofit response reaches the view; headers and
                        // status code are not passed on here.
                        mView.get().onGetClassCircleCommentsReturned(result.response().body());
                    }

                    @Override
                    public void onError(ApiException e) {
                        mView.get().onGetClassCircleCommentsError(e);
                    }

                    @Override
                    protected void onDone() {

                    }
                });
    }
}
