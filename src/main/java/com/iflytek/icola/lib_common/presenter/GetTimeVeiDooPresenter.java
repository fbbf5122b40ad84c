/*
 * Requests the current date from the video server and hands it to an IGetTimeVeidooView.
 * getGetTimeVeiDoo signals the start to the view and builds a request from the context. It gets
 * the observable from HomeWorkServiceManager, sends it through NetWorks, and routes the outcome to
 * the view's return or error callback.
 */
package com.iflytek.icola.lib_common.presenter;

import android.content.Context;

import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.lib_common.HomeWorkServiceManager;
import com.iflytek.icola.lib_common.iview.IGetTimeVeidooView;
import com.iflytek.icola.lib_common.model.request.GetTimeVeiDooRequest;
import com.iflytek.icola.lib_common.model.response.GetTimeVeiDooResponse;

import io.reactivex.Observable;
import retrofit2.adapter.rxjava2.Result;

/**
 * 描述：获得视频服务器当前日期
 */

public class GetTimeVeiDooPresenter extends BasePresenter<IGetTimeVeidooView> {

    public GetTimeVeiDooPresenter(IGetTimeVeidooView view) {
        super(view);
    }

    public void getGetTimeVeiDoo(Context context) {
        // The start signal goes out before the request is built, so the view has already seen it
        // if building or sending the request throws.
        mView.get().onGetTimeVeiDooStart();
        GetTimeVeiDooRequest request = new GetTimeVeiDooRequest(context);
        Observable<Result<GetTimeVeiDooResponse>> observable =
                HomeWorkServiceManager.getTimeVeiDoo(request);
        NetWorks.getInstance()
                .commonSendRequest(observable)
                .subscribe(
                        new MvpSafetyObserver<Result<GetTimeVeiDooResponse>>(mView) {
                            @Override
                            protected void onSuccess(Result<GetTimeVeiDooResponse> result) {
                                // Result wraps the Retrofit response, and body() is the parsed
                                // GetTimeVeiDooResponse; Retrofit leaves body() null for an
                                // unsuccessful HTTP response, so the view may receive null.
                                mView.get().onGetTimeVeiDooReturn(result.response().body());
                            }

                            // Left empty, so no completion callback reaches the view; only success
                            // and error reach it.
                            @Override
                            protected void onDone() {}

                            @Override
                            public void onError(ApiException exception) {
                                mView.get().onGetTimeVeiDooError(exception);
                            }
                        });
    }
}
