/*
 * Sends one download-URL request for a resource id and reports each phase to the attached view.
 * downloadUrlSafe first tells the view that it started, then builds a DownloadUrlSafeRequest and
 * sends it through NetWorks. An MvpSafetyObserver then forwards either the body or the
 * ApiException. The view is reached through mView.get() in each callback.
 */
package com.iflytek.icola.class_circle.material.presenter;

import com.iflytek.icola.class_circle.material.iview.IDownloadUrlSafeView;
import com.iflytek.icola.class_circle.material.model.request.DownloadUrlSafeRequest;
import com.iflytek.icola.class_circle.material.model.response.DownloadUrlSafeResponse;
import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.lib_common.HomeWorkServiceManager;

import retrofit2.adapter.rxjava2.Result;

public class DownloadUrlSafePresenter extends BasePresenter<IDownloadUrlSafeView> {

    public DownloadUrlSafePresenter(IDownloadUrlSafeView iView) {
        super(iView);
    }

    public void downloadUrlSafe(String resourceId) {
        // The start notice is skipped when the view is detached, but the request is still built
        // and sent.
        if (!isDetached()) {
            mView.get().onDownloadUrlSafeStart();
        }
        DownloadUrlSafeRequest request = new DownloadUrlSafeRequest(resourceId);
        NetWorks.getInstance().commonSendRequest(HomeWorkServiceManager.downloadUrlSafe(request))
                .subscribe(new MvpSafetyObserver<Result<DownloadUrlSafeResponse>>(mView) {
                    @Override
                    protected void onSuccess(Result<DownloadUrlSafeResponse> result) {
                        // Passes on only the parsed body of the Retrofit response, so the view
                        // never sees the status code or the headers.
                        mView.get().onDownloadUrlSafeReturned(result.response().body());
                    }

                    @Override
                    public void onError(ApiException e) {
                        mView.get().onDownloadUrlSafeError(e);
                    }

                    @Override
                    protected void onDone() {
                    }
                });
    }
}
