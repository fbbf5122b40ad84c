/*
 * Fetches the detail of a colorful homework for a repeat id and a date, and tells the view when
 * loading starts, when data returns and when it fails. The request is built from the context and
 * both values, sent through the shared NetWorks instance, and observed with MvpSafetyObserver
 * bound to the same view. The onDone hook is left empty.
 */
package com.iflytek.icola.student.modules.colorful_homework.presenter;

import android.content.Context;

import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.student.modules.colorful_homework.iview.IColorfulWorkDetailView;
import com.iflytek.icola.student.modules.colorful_homework.manager.ColorfulWorkDetailServiceManager;
import com.iflytek.icola.student.modules.colorful_homework.model.ColorfulWorkDetailResponse;
import com.iflytek.icola.student.modules.speech_homework.vo.request.GetWorkDetailRequest;

import retrofit2.adapter.rxjava2.Result;

public class GetColorfulWorkDetailPresenter extends BasePresenter<IColorfulWorkDetailView> {
    public GetColorfulWorkDetailPresenter(IColorfulWorkDetailView colorfulWorkDetailView) {
        super(colorfulWorkDetailView);
    }

    public void getWorkDetail(Context context, String repeatId, String date) {
        // There is no detach check before this call, so the view must be attached when
        // getWorkDetail runs.
        mView.get().onColorfulWorkDetailStart();
        // The date string is passed to the request as given; its format is decided by the caller.
        GetWorkDetailRequest request = new GetWorkDetailRequest(context, repeatId, date);

        NetWorks.getInstance().commonSendRequest(ColorfulWorkDetailServiceManager.getWorkDetail(request))
                .subscribe(new MvpSafetyObserver<Result<ColorfulWorkDetailResponse>>(mView) {
                    @Override
                    protected void onSuccess(Result<ColorfulWorkDetailResponse> detailResponseResult) {
                        // The body is unwrapped from the Retrofit Result's Response and handed to
                        // the view as is.
                        mView.get().onColorfulWorkDetailReturned(detailResponseResult.response().body());
                    }

                    @Override
                    public void onError(ApiException apiException) {
                        mView.get().onColorfulWorkDetailError(apiException);
                    }

                    @Override
                    protected void onDone() {

                    }
                });

    }
}
