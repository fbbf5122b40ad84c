/*
 * Fetches the new bean count and hands it to an IGetNewBeansView. getNewBeans wraps the context in
 * a GetNewBeansRequest, gets the call from MainHomeServiceManager, sends it through NetWorks'
 * commonSendRequest and subscribes an MvpSafetyObserver built on mView; no start callback is sent.
 */
package com.iflytek.icola.student.modules.main.presenter;

import android.content.Context;

import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.student.modules.main.iview.IGetNewBeansView;
import com.iflytek.icola.student.modules.main.manager.MainHomeServiceManager;
import com.iflytek.icola.student.modules.main.model.request.GetNewBeansRequest;
import com.iflytek.icola.student.modules.main.model.response.GetNewBeansResponse;

import retrofit2.adapter.rxjava2.Result;

/**
 * @desc 获取新青豆数
 */
public class GetNewBeansPresenter extends BasePresenter<IGetNewBeansView> {
    public GetNewBeansPresenter(IGetNewBeansView view) {
        super(view);
    }

    public void getNewBeans(Context context){
       // GetNewBeansRequest keeps the context in its own field and builds its base through the
       // no-argument constructor.
       GetNewBeansRequest getMySmartBeanRequest = new GetNewBeansRequest(context);
        NetWorks.getInstance().commonSendRequest(MainHomeServiceManager.getNewBeans(getMySmartBeanRequest)).
                subscribe(new MvpSafetyObserver<Result<GetNewBeansResponse>>(mView) {
                    @Override
                    protected void onSuccess(Result<GetNewBeansResponse> result) {
                        // The body is passed on as is; Retrofit gives null for a response that was
                        // not successful.
                        mView.get().onGetNewBeansReturn(result.response().body());
                    }

                    @Override
                    public void onError(ApiException e) {
                        mView.get().onGetNewBeansError(e);
                    }

                    @Override
                    protected void onDone() {

                    }
                });
    }
}
