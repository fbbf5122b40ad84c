/*
 * Fetches the student's bean count and passes it to an IGetMySmartBeanView. getGetMySmartBean
 * signals the start, builds a GetMySmartBeanRequest from the context, gets the call from
 * MainHomeServiceManager, sends it through NetWorks' commonSendRequest and listens with an
 * MvpSafetyObserver built on mView.
 */
package com.iflytek.icola.student.modules.main.presenter;

import android.content.Context;

import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.student.modules.main.iview.IGetMySmartBeanView;
import com.iflytek.icola.student.modules.main.manager.MainHomeServiceManager;
import com.iflytek.icola.student.modules.main.vo.request.GetMySmartBeanRequest;
import com.iflytek.icola.student.modules.main.vo.response.GetMySmartBeanResponse;

import retrofit2.adapter.rxjava2.Result;

/**
 * @desc 获取青豆数
 */
public class GetMySmartBeanPresenter extends BasePresenter<IGetMySmartBeanView> {
    public GetMySmartBeanPresenter(IGetMySmartBeanView view) {
        super(view);
    }

    public void getGetMySmartBean(Context context) {
        // Runs synchronously before the request is sent, so the start callback precedes any return
        // or error callback.
        mView.get().onGetMySmartBeanStart();
        GetMySmartBeanRequest getMySmartBeanRequest = new GetMySmartBeanRequest(context);
        NetWorks.getInstance().commonSendRequest(MainHomeServiceManager.getMySmartBean(getMySmartBeanRequest)).
                subscribe(new MvpSafetyObserver<Result<GetMySmartBeanResponse>>(mView) {
                    @Override
                    protected void onSuccess(Result<GetMySmartBeanResponse> result) {
                        // The body is handed on as is; it is null when the Retrofit response was
                        // not successful.
                        mView.get().onGetMySmartBeanReturn(result.response().body());
                    }

                    @Override
                    public void onError(ApiException e) {
                        mView.get().onGetMySmartBeanError(e);
                    }

                    @Override
                    protected void onDone() {

                    }
                });
    }
}
