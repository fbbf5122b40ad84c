/*
 * Asks the server whether the current user may use self-learning and relays the outcome to the
 * view. The single request method first signals the start to the view. It then builds a request
 * from the context and token and sends it through the shared network sender. The subscribed
 * observer maps success onto the view's returned callback and error onto its fail callback.
 */
package com.iflytek.icola.student.modules.main.presenter;

import android.content.Context;

import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.student.modules.main.iview.IGetSelfLearningPermitView;
import com.iflytek.icola.student.modules.main.manager.MainHomeServiceManager;
import com.iflytek.icola.student.modules.main.vo.request.GetSelfLearningPermitRequest;
import com.iflytek.icola.student.modules.main.vo.response.GetSelfLearningPermitResponse;

import retrofit2.adapter.rxjava2.Result;

public class GetSelfLearningPermitPresenter extends BasePresenter<IGetSelfLearningPermitView> {

    public GetSelfLearningPermitPresenter(IGetSelfLearningPermitView view) {
        super(view);
    }

    /**
     * The view hears the start callback before the request is even built, so it can show progress
     * ahead of the returned or fail callback.
     */
    public void getGetSelfLearningPermit(Context context, String token) {

        mView.get().onGetSelfLearningPermitStart();
        GetSelfLearningPermitRequest request = new GetSelfLearningPermitRequest(context, token);
        NetWorks.getInstance().commonSendRequest(MainHomeServiceManager.getGetSelfLearningPermitByUser(request)).subscribe(new MvpSafetyObserver<Result<GetSelfLearningPermitResponse>>(mView) {
            @Override
            protected void onSuccess(Result<GetSelfLearningPermitResponse> value) {
                // The body is forwarded as is, without the null checks used in
                // StudentMainPresenter, so any checking of it is left to the view.
                mView.get().onGetSelfLearningPermitReturned(value.response().body());
            }

            @Override
            public void onError(ApiException e) {
                // The exception is dropped, so the view learns only that the request failed, not
                // why.
                mView.get().onGetSelfLearningPermitFail();
            }

            @Override
            protected void onDone() {

            }
        });
    }

}
