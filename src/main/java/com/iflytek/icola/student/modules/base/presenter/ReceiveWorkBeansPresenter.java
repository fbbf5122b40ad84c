/*
 * Asks the server to hand a piece of work's beans to a user and reports the outcome to an
 * IReceiveWorkBeansView. receiveWorkBeans signals the start, builds the request, sends it through
 * NetWorks and CommonServiceManager, and subscribes an MvpSafetyObserver that forwards the
 * response body or the ApiException to the view.
 */
package com.iflytek.icola.student.modules.base.presenter;

import android.content.Context;

import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.student.modules.base.CommonServiceManager;
import com.iflytek.icola.student.modules.base.iview.IReceiveWorkBeansView;
import com.iflytek.icola.student.modules.base.vo.request.ReceiveWorkBeansRequest;
import com.iflytek.icola.student.modules.base.vo.response.ReceiveWorkBeansRepsonse;

import retrofit2.adapter.rxjava2.Result;

public class ReceiveWorkBeansPresenter extends BasePresenter<IReceiveWorkBeansView> {
    public ReceiveWorkBeansPresenter(IReceiveWorkBeansView view) {
        super(view);
    }

    /**
     * The context, user id and work id all go into ReceiveWorkBeansRequest; the start callback
     * fires before that request is created and sent.
     */
    public void receiveWorkBeans(Context context, String userId, String workId) {
        mView.get().onReceiveBeansStart();
        ReceiveWorkBeansRequest receiveWorkBeansRequest = new ReceiveWorkBeansRequest(context, userId, workId);
        NetWorks.getInstance().commonSendRequest(CommonServiceManager.receiveWorkBeans(receiveWorkBeansRequest))
                .subscribe(new MvpSafetyObserver<Result<ReceiveWorkBeansRepsonse>>(mView) {
                    @Override
                    protected void onSuccess(Result<ReceiveWorkBeansRepsonse> result) {
                        // The body is read and delivered only while the view reference still
                        // yields a view; otherwise the successful result is dropped silently.
                        if (mView.get() != null) {
                            ReceiveWorkBeansRepsonse response = result.response().body();
                            mView.get().onReceiveBeansReturn(response);
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        mView.get().onReceiveBeansError(e);
                    }

                    @Override
                    protected void onDone() {

                    }
                });
    }
}
