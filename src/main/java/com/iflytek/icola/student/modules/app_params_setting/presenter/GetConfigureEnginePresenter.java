/*
 * Drives one engine-configuration fetch for a view. It tells the view the fetch has started,
 * builds a request from the context and sends it through the shared network helper. It then routes
 * the parsed body or the ApiException back to the matching view callback.
 */
package com.iflytek.icola.student.modules.app_params_setting.presenter;

import android.content.Context;

import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.student.modules.app_params_setting.iview.IGetConfigureEngineView;
import com.iflytek.icola.student.modules.app_params_setting.manager.EngineRuleParamsManager;
import com.iflytek.icola.student.modules.app_params_setting.request.GetConfigureEngineRequest;
import com.iflytek.icola.student.modules.app_params_setting.response.GetConfigureEngineResponse;

import retrofit2.adapter.rxjava2.Result;

public class GetConfigureEnginePresenter extends BasePresenter<IGetConfigureEngineView> {

    public GetConfigureEnginePresenter(IGetConfigureEngineView view) {
        super(view);
    }

    public void getConfigureEngine(Context context) {
        // The start callback fires before the request object is built or sent, so the view can
        // show loading state even if building the request fails.
        this.mView.get().onGetConfigureEngineStart();
        GetConfigureEngineRequest request = new GetConfigureEngineRequest(context);
        // The Observable comes from EngineRuleParamsManager and is passed through
        // NetWorks.commonSendRequest before subscribing; the observer gets the view reference it
        // reports to.
        NetWorks.getInstance().commonSendRequest(EngineRuleParamsManager.getConfigureEngine(request)).subscribe(new MvpSafetyObserver<Result<GetConfigureEngineResponse>>(this.mView) {
            // The Result wrapper is unwrapped to its Retrofit Response, and the view receives only
            // the parsed body.
            protected void onSuccess(Result<GetConfigureEngineResponse> result) {
                ((IGetConfigureEngineView)GetConfigureEnginePresenter.this.mView.get()).onGetConfigureEngineReturned((GetConfigureEngineResponse)result.response().body());
            }

            public void onError(ApiException e) {
                ((IGetConfigureEngineView)GetConfigureEnginePresenter.this.mView.get()).onGetConfigureEngineError(e);
            }

            // Nothing runs on completion, so success and error are the only view updates after the
            // start callback.
            protected void onDone() {
            }
        });
    }


}
