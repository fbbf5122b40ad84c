/*
 * Reads the self-learning switch from the server and reports it to an
 * IGetSelfLearningOpenTimeView. getSelfLearningOpenTime builds a GetSelfLearningOpenTimeRequest
 * from the context, gets the call from MainHomeServiceManager, sends it through NetWorks'
 * commonSendRequest and subscribes an MvpSafetyObserver built on mView. The view hears either the
 * returned body or a bare failure, with no start callback before either.
 */
package com.iflytek.icola.student.modules.main.presenter;

import android.content.Context;

import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.student.modules.main.iview.IGetSelfLearningOpenTimeView;
import com.iflytek.icola.student.modules.main.manager.MainHomeServiceManager;
import com.iflytek.icola.student.modules.main.model.request.GetSelfLearningOpenTimeRequest;
import com.iflytek.icola.student.modules.main.model.response.GetSelfLearningOpenTimeResponse;

import retrofit2.adapter.rxjava2.Result;

/**
 * @desc 获取自主学习开关
 */
public class GetSelfLearningOpenTimePresenter extends BasePresenter<IGetSelfLearningOpenTimeView> {
    public GetSelfLearningOpenTimePresenter(IGetSelfLearningOpenTimeView view) {
        super(view);
    }

    /**
     * The context is stored only in the request's own field; its base is built through the
     * no-argument constructor.
     */
    public void getSelfLearningOpenTime(Context context) {
        GetSelfLearningOpenTimeRequest getSelfLearningOpenTimeRequest = new GetSelfLearningOpenTimeRequest(context);
        NetWorks.getInstance().commonSendRequest(MainHomeServiceManager.getSelfLearningOpenTime(getSelfLearningOpenTimeRequest)).
                subscribe(new MvpSafetyObserver<Result<GetSelfLearningOpenTimeResponse>>(mView) {
                    @Override
                    protected void onSuccess(Result<GetSelfLearningOpenTimeResponse> result) {
                        // The view gets the Retrofit body unchanged, which is null for a response
                        // that was not successful.
                        mView.get().onGetSelfLearningOpenTimeReturned(result.response().body());
                    }

                    @Override
                    protected void onDone() {

                    }

                    // The ApiException is dropped; the failure callback takes no arguments, so the
                    // cause does not reach the view.
                    @Override
                    public void onError(ApiException e) {
                        mView.get().onGetSelfLearningOpenTimeFail();
                    }

                });
    }
}
