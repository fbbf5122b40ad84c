/*
 * Fetches the banner picture list for an app type and relays the result to the view. The request
 * is built with the Context, so the device check sets forbidDeviceType before the request is sent
 * through BannerServiceManager.getBannerPics. The observer then hands the view either the response
 * body or an ApiException.
 */
package com.iflytek.icola.banner.presenter;

import android.content.Context;

import com.iflytek.icola.banner.iview.IBannerView;
import com.iflytek.icola.banner.model.BannerRequest;
import com.iflytek.icola.banner.model.BannerResponse;
import com.iflytek.icola.banner.service.BannerServiceManager;
import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;

import retrofit2.adapter.rxjava2.Result;

public class BannerPresenter extends BasePresenter<IBannerView> {

    public BannerPresenter(IBannerView view) {
        super(view);
    }

    public void getBannerPics(Context context,int apptype) {
        // Runs before the request is built, so the start callback always comes before any result.
        mView.get().onBannerStart();
        BannerRequest bannerRequest = new BannerRequest(context,apptype);
        NetWorks.getInstance().commonSendRequest(BannerServiceManager.getBannerPics(bannerRequest))
                .subscribe(new MvpSafetyObserver<Result<BannerResponse>>(mView) {

                    @SuppressWarnings("NullableProblems")
                    @Override
                    protected void onSuccess(Result<BannerResponse> response) {
                        // Unwraps the Retrofit Result and passes only the parsed body to the view.
                        mView.get().onBannerReturned(response.response().body());
                    }

                    @Override
                    public void onError(ApiException e) {
                        mView.get().onBannerError(e);
                    }

                    // Does nothing on completion, so any end-of-loading work in the view goes in
                    // its returned or error callback.
                    @Override
                    protected void onDone() {

                    }
                });

    }

}
