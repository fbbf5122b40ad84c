/*
 * Runs the device-list request through NetWorks.commonSendRequest and hands the parsed body to the
 * view. Success delivers the body to onDevListReturned; errors and completion are ignored, so the
 * view hears nothing on failure.
 */
package com.iflytek.icola.horizontal_dev_List;

import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;

import retrofit2.adapter.rxjava2.Result;

public class GetDevListPresenter extends BasePresenter<IDevListView> {
    public GetDevListPresenter(IDevListView view) {
        super(view);
    }
    public void  getDevList(){
        NetWorks.getInstance().commonSendRequest(DevListManager.getDevList())
                .subscribe(new MvpSafetyObserver<Result<DevList>>(mView) {
                    @Override
                    protected void onSuccess(Result<DevList> result) {
                        // The view gets the Retrofit response body taken out of the Result
                        // wrapper, not the wrapper itself.
                        mView.get().onDevListReturned(result.response().body());
                    }

                    @Override
                    protected void onDone() {

                    }

                    @Override
                    public void onError(ApiException e) {

                    }
                });
    }
}
