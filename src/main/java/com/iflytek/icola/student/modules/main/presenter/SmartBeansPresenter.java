/*
 * Fetches the user's smart bean count from the server and hands it to the view. A request built
 * from the context and token goes through the shared network sender. The observer forwards the
 * response body on success or a bare fail signal on error.
 */
package com.iflytek.icola.student.modules.main.presenter;

import android.content.Context;

import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.student.modules.main.iview.ISmartBeanView;
import com.iflytek.icola.student.modules.main.manager.MainHomeServiceManager;
import com.iflytek.icola.student.modules.main.vo.request.SmartBeanRequest;
import com.iflytek.icola.student.modules.main.vo.response.SmartBeanResponse;

import retrofit2.adapter.rxjava2.Result;

public class SmartBeansPresenter extends BasePresenter<ISmartBeanView> {


    public SmartBeansPresenter(ISmartBeanView view) {
        super(view);
    }

    /**
     * No start callback is sent here, unlike the permit and homework presenters, so the view gets
     * no loading signal for this request.
     */
    public void getSmartBeans(Context context, String token) {

        SmartBeanRequest request = new SmartBeanRequest(context, token);
        NetWorks.getInstance().commonSendRequest(MainHomeServiceManager.getSmartBeans(request)).subscribe(new MvpSafetyObserver<Result<SmartBeanResponse>>(mView) {
            @Override
            protected void onSuccess(Result<SmartBeanResponse> value) {
                // Nothing in this presenter writes the result into StudentSmartBeanSp; caching the
                // count is left to whoever receives it in the view.
                mView.get().onSmartBeanReturned(value.response().body());
            }

            @Override
            public void onError(ApiException e) {
                mView.get().onSmartBeanFail();
            }

            @Override
            protected void onDone() {

            }
        });
    }
}
