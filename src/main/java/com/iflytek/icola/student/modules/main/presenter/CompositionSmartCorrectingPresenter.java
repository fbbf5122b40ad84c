/*
 * Fetches the composition smart-correcting link and passes it to an
 * ICompositionSmartCorrectingView. getCompositionSmartCorrectingResponseUrl first tells the view
 * it started, then builds a CompositionSmartCorrectingRequest from the context, gets the call from
 * MainHomeServiceManager, sends it with NetWorks' commonSendRequest and listens with an
 * MvpSafetyObserver built on mView.
 */
package com.iflytek.icola.student.modules.main.presenter;

import android.content.Context;

import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.student.modules.main.iview.ICompositionSmartCorrectingView;
import com.iflytek.icola.student.modules.main.manager.MainHomeServiceManager;
import com.iflytek.icola.student.modules.main.model.request.CompositionSmartCorrectingRequest;
import com.iflytek.icola.student.modules.main.model.response.CompositionSmartCorrectingResponse;

import retrofit2.adapter.rxjava2.Result;

/**
 * @desc 作文智改获取连接请求后台数据
 */
public class CompositionSmartCorrectingPresenter extends BasePresenter<ICompositionSmartCorrectingView> {
    public CompositionSmartCorrectingPresenter(ICompositionSmartCorrectingView view) {
        super(view);
    }

    public void getCompositionSmartCorrectingResponseUrl(Context context) {
        // Called synchronously before the request is built, so the view hears of the start ahead
        // of either end callback.
        mView.get().onCompositionSmartCorrectingStart();
        CompositionSmartCorrectingRequest compositionSmartCorrectingRequest = new CompositionSmartCorrectingRequest(context);
        NetWorks.getInstance().commonSendRequest(MainHomeServiceManager.getCompositionSmartCorrectingUrl(compositionSmartCorrectingRequest)).
                subscribe(new MvpSafetyObserver<Result<CompositionSmartCorrectingResponse>>(mView) {
                    @Override
                    protected void onSuccess(Result<CompositionSmartCorrectingResponse> result) {
                        // The Retrofit body is passed on as is; body() is null for a response that
                        // was not successful.
                        mView.get().onCompositionSmartCorrectingReturned(result.response().body());
                    }

                    @Override
                    public void onError(ApiException e) {
                        mView.get().onCompositionSmartCorrectingError();
                    }

                    // Nothing is done here; each request is closed for the view only by the
                    // success or error callback.
                    @Override
                    protected void onDone() {

                    }
                });
    }
}
