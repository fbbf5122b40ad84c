/*
 * Fetches the detail of one rapid-calculation work, identified by work id and teacher id, by
 * reusing the colorful-homework detail request, service call, response type and view contract. The
 * view is told that loading has started before the request goes out. It then gets either the
 * response body through onColorfulWorkDetailReturned or the ApiException through
 * onColorfulWorkDetailError.
 */
package com.iflytek.icola.student.modules.math_homework.rapid_calc_correcting.presenter;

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

public class RapidCalcWorkDetailPresenter extends BasePresenter<IColorfulWorkDetailView> {
    public RapidCalcWorkDetailPresenter(IColorfulWorkDetailView iView) {
        super(iView);
    }

    public void getWorkDetail(Context context, String workId, String teacherId) {
        // This runs synchronously on the caller's thread before the request is built, so the view
        // must still be held when getWorkDetail is called.
        mView.get().onColorfulWorkDetailStart();
        // The request type comes from the speech-homework module and takes the Context together
        // with both ids.
        GetWorkDetailRequest request = new GetWorkDetailRequest(context, workId, teacherId);
        NetWorks.getInstance()
                .commonSendRequest(ColorfulWorkDetailServiceManager.getWorkDetail(request))
                .subscribe(
                        new MvpSafetyObserver<Result<ColorfulWorkDetailResponse>>(mView) {
                            @Override
                            protected void onSuccess(Result<ColorfulWorkDetailResponse> result) {
                                mView.get()
                                        .onColorfulWorkDetailReturned(result.response().body());
                            }

                            @Override
                            protected void onDone() {}

                            @Override
                            public void onError(ApiException error) {
                                mView.get().onColorfulWorkDetailError(error);
                            }
                        });
    }
}
