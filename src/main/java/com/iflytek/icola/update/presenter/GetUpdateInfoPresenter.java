/*
 * Fetches update info for an app and hands it to a view. The request is built from the four
 * arguments and sent through NetWorks. onGetUpdateInfoStart fires synchronously before sending. An
 * observer then delivers either the response body or an ApiException. Each callback first checks
 * that the presenter is not detached and that the view is still present, so a view that has gone
 * away receives nothing.
 */
package com.iflytek.icola.update.presenter;

import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.update.UpdateApiServiceManager;
import com.iflytek.icola.update.iview.IGetUpdateInfoView;
import com.iflytek.icola.update.vo.request.GetUpdateInfoRequest;
import com.iflytek.icola.update.vo.response.GetUpdateInfoResponse;

import retrofit2.adapter.rxjava2.Result;

public class GetUpdateInfoPresenter extends BasePresenter<IGetUpdateInfoView> {
    /**
     * Create a mvp presenter.
     *
     * @param view mvp view
     */
    public GetUpdateInfoPresenter(IGetUpdateInfoView view) {
        super(view);
    }

    /**
     * Does nothing, not even the start callback, when the view is already gone. UpdateService
     * passes its CUSTOM_MACHINE or NO_CUSTOM_MACHINE constant as isCustomMachine.
     */
    public void getGetUpdateInfo(String appName, String vendor, int isCustomMachine, String usersId) {
        if (mView.get() == null) {
            return;
        }

        mView.get().onGetUpdateInfoStart();

        GetUpdateInfoRequest getUpdateInfoRequest =  new GetUpdateInfoRequest(appName, vendor, isCustomMachine, usersId);
        NetWorks.getInstance().commonSendRequest(UpdateApiServiceManager.getUpdateInfo(getUpdateInfoRequest))
                .subscribe(new MvpSafetyObserver<Result<GetUpdateInfoResponse>>(mView) {
                    @Override
                    protected void onSuccess(Result<GetUpdateInfoResponse> result) {

                        if (GetUpdateInfoPresenter.this.isDetached()) {
                            return;
                        }

                        if (GetUpdateInfoPresenter.this.mView.get() == null) {
                            return;
                        }

                        // Passes only the body of the Retrofit response, which the view then
                        // checks with isOK.
                        GetUpdateInfoPresenter.this.mView.get().onGetUpdateInfoReturned(result.response().body());
                    }

                    @Override
                    public void onError(ApiException e) {

                        if (GetUpdateInfoPresenter.this.isDetached()) {
                            return;
                        }

                        if (GetUpdateInfoPresenter.this.mView.get() == null) {
                            return;
                        }

                        GetUpdateInfoPresenter.this.mView.get().onGetUpdateInfoError(e);
                    }

                    // Neither outcome needs cleanup.
                    @Override
                    protected void onDone() {

                    }
                });
    }


}
