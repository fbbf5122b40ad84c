/*
 * Records one view of a banner and relays the outcome to the view. The view is told the call has
 * started, then the request goes to BannerServiceManager.addViewCount through NetWorks. The
 * observer then hands the view either the response body or an ApiException.
 */
package com.iflytek.icola.banner.presenter;

import com.iflytek.icola.banner.iview.IAddViewCountView;
import com.iflytek.icola.banner.model.AddViewCountRequest;
import com.iflytek.icola.banner.model.AddViewCountResponse;
import com.iflytek.icola.banner.service.BannerServiceManager;
import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;

import retrofit2.adapter.rxjava2.Result;

public class AddViewCountPresenter extends BasePresenter<IAddViewCountView> {

    public AddViewCountPresenter(IAddViewCountView view) {
        super(view);
    }


    public void addViewCount(String bannerid) {
        // Called before the request is even built, so the view always hears about the start first,
        // even if sending fails right away.
        mView.get().onAddViewCountStart();
        AddViewCountRequest countRequest = new AddViewCountRequest(bannerid);
        NetWorks.getInstance().commonSendRequest(BannerServiceManager.addViewCount(countRequest))
                .subscribe(new MvpSafetyObserver<Result<AddViewCountResponse>>(mView) {

                    @SuppressWarnings("NullableProblems")
                    @Override
                    protected void onSuccess(Result<AddViewCountResponse> response) {
                        // Unwraps the Retrofit Result and passes only the parsed body to the view.
                        mView.get().onAddViewCountReturned(response.response().body());
                    }

                    @Override
                    public void onError(ApiException e) {
                        mView.get().onAddViewCountError(e);
                    }

                    // Does nothing on completion, so any end-of-loading work in the view must go
                    // in its returned or error callback.
                    @Override
                    protected void onDone() {

                    }
                });

    }

}
