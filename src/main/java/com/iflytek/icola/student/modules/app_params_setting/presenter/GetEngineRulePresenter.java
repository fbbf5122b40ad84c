/*
 * Fetches the latest evaluation rule for a view. It signals the start, builds a request from the
 * context and sends it through NetWorks. It then passes the parsed body or the ApiException to the
 * view's returned or error callback.
 */
package com.iflytek.icola.student.modules.app_params_setting.presenter;

import android.content.Context;

import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.student.modules.app_params_setting.iview.IGetEngineRuleView;
import com.iflytek.icola.student.modules.app_params_setting.manager.EngineRuleParamsManager;
import com.iflytek.icola.student.modules.app_params_setting.request.GetEngineRuleRequest;
import com.iflytek.icola.student.modules.app_params_setting.response.GetEngineRuleResponse;

import retrofit2.adapter.rxjava2.Result;

public class GetEngineRulePresenter extends BasePresenter<IGetEngineRuleView> {
    public GetEngineRulePresenter(IGetEngineRuleView view) {
        super(view);
    }

    public void getEngineRule(Context context) {
        // The view is told first, before the request is built, so any loading UI appears ahead of
        // the network call.
        this.mView.get().onGetEngineRuleStart();
        GetEngineRuleRequest request = new GetEngineRuleRequest(context);
        NetWorks.getInstance().commonSendRequest(EngineRuleParamsManager.getEngineRule(request)).subscribe(new MvpSafetyObserver<Result<GetEngineRuleResponse>>(this.mView) {
            // Only the body of the Retrofit Response inside the Result reaches the view.
            protected void onSuccess(Result<GetEngineRuleResponse> result) {
                ((IGetEngineRuleView)GetEngineRulePresenter.this.mView.get()).onGetEngineRuleReturned((GetEngineRuleResponse)result.response().body());
            }

            public void onError(ApiException e) {
                ((IGetEngineRuleView)GetEngineRulePresenter.this.mView.get()).onGetEngineRuleError(e);
            }

            // No completion step exists; the view only hears start, then either returned or error.
            protected void onDone() {
            }
        });
    }
}
