/*
 * Loads the result report of a rapid-calculation work for the bound view. getReportDetail signals
 * start and wraps the work id in a detail request. It sends the request through the shared network
 * layer and routes either the response body or the ApiException to the matching view callback.
 */
package com.iflytek.icola.student.modules.math_homework.rapid_calc_competition_new.presenter;

import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition_new.NewRapidCalcCompetitionManager;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition_new.iview.INewGetRapidCalcReportView;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition_new.model.request.NewGetRapidCalcReportDetailRequest;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition_new.model.response.NewGetRapidCalcReportDetailResponse;

import retrofit2.adapter.rxjava2.Result;

public class NewGetRapidCalcReportPresenter extends BasePresenter<INewGetRapidCalcReportView> {

    public NewGetRapidCalcReportPresenter(INewGetRapidCalcReportView iView) {
        super(iView);
    }

    /**
     * The start callback runs before the request is sent; onDone is empty, so clearing any loading
     * state falls to the success and failure callbacks.
     */
    public void getReportDetail(String workId) {
        mView.get().onGetRapidCalcReportStart();
        NetWorks.getInstance()
                .commonSendRequest(NewRapidCalcCompetitionManager.getReportDetail(new NewGetRapidCalcReportDetailRequest(workId)))
                .subscribe(new MvpSafetyObserver<Result<NewGetRapidCalcReportDetailResponse>>(mView) {
                    @Override
                    protected void onSuccess(Result<NewGetRapidCalcReportDetailResponse> byteResult) {
                        // The view receives only the body of the wrapped response, not the Result
                        // envelope.
                        mView.get().onGetRapidCalcReportSuc(byteResult.response().body());
                    }

                    @Override
                    public void onError(ApiException e) {
                        mView.get().onGetRapidCalcReportFai(e);
                    }

                    @Override
                    protected void onDone() {

                    }
                });
    }

}
