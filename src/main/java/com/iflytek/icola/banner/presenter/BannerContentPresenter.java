/*
 * Fetches the content of one banner by id and relays the result to the view. The view is told the
 * call has started, then the request goes to BannerServiceManager.getBannerContent through
 * NetWorks. The observer then hands the view either the response body or an ApiException.
 */
package com.iflytek.icola.banner.presenter;

import com.iflytek.icola.banner.iview.IBannerContentView;
import com.iflytek.icola.banner.model.BannerContentRequest;
import com.iflytek.icola.banner.model.BannerContentResponse;
import com.iflytek.icola.banner.service.BannerServiceManager;
import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;

import retrofit2.adapter.rxjava2.Result;

public class BannerContentPresenter extends BasePresenter<IBannerContentView> {

    public BannerContentPresenter(IBannerContentView view) {
        super(view);
    }


    public void getBannerContent(String bannerid) {
        // Called before the request is built, so the view's start callback always comes before any
        // result or error.
        mView.get().onBannerContentStart();
        BannerContentRequest contentRequest = new BannerContentRequest(bannerid);
        NetWorks.getInstance().commonSendRequest(BannerServiceManager.getBannerContent(contentRequest))
                .subscribe(new MvpSafetyObserver<Result<BannerContentResponse>>(mView) {

                    @SuppressWarnings("NullableProblems")
                    @Override
                    protected void onSuccess(Result<BannerContentResponse> response) {
                        // Unwraps the Retrofit Result and passes only the parsed body to the view.
                        mView.get().onBannerContentReturned(response.response().body());
                    }

                    @Override
                    public void onError(ApiException e) {
                        mView.get().onBannerContentError(e);
                    }

                    // Does nothing on completion, so the view must finish any loading state in its
                    // returned or error callback.
                    @Override
                    protected void onDone() {

                    }
                });


    }

}
